package com.garvivex.learneasy.basic

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.ViewStyleHelper
import com.garvivex.learneasy.entity.BasicPaper

/**
 * Bottom sheet that sums up one generated paper (name, counts and how it was put together) before
 * it is opened. Built the same way as BasicSubjectSheet.showSheet.
 */
object BasicPaperSummarySheet {
    fun show(context: Context, paper: BasicPaper, onOpen: (BasicPaper) -> Unit) {
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = ViewStyleHelper.createTopRoundedBackground(Color.WHITE, ViewStyleHelper.dpToPx(context, 27))
            setPadding(
                ViewStyleHelper.dpToPx(context, 17),
                ViewStyleHelper.dpToPx(context, 13),
                ViewStyleHelper.dpToPx(context, 17),
                ViewStyleHelper.dpToPx(context, 18)
            )
        }
        sheet.addView(ViewStyleHelper.createDivider(context))
        val kicker = listOf(paper.gradeName, paper.createTime.takeIf { it.isNotEmpty() }?.let { "$it 生成" } ?: "")
            .filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { "系统已自动组卷" }
        sheet.addView(
            ViewStyleHelper.createTextView(context, kicker, 11f, 0xFF377DEB.toInt(), true),
            ViewStyleHelper.createLayoutParams().apply { topMargin = ViewStyleHelper.dpToPx(context, 15) }
        )
        sheet.addView(
            ViewStyleHelper.createTextView(context, paper.getPaperName(), 21f, 0xFF20242C.toInt(), true),
            ViewStyleHelper.createLayoutParams().apply {
                topMargin = ViewStyleHelper.dpToPx(context, 8)
                // Keeps the title clear of the close button, as in BasicSubjectSheet.
                rightMargin = ViewStyleHelper.dpToPx(context, 34)
            }
        )
        val ruleView = ViewStyleHelper.createTextView(
            context, paper.getGenerationRule() + paper.getRemainderRule(), 11f, 0xFF8C93A0.toInt()
        )
        ruleView.setLineSpacing(0f, 1.6f)
        sheet.addView(ruleView, ViewStyleHelper.createLayoutParams().apply { topMargin = ViewStyleHelper.dpToPx(context, 4) })

        // Three counts side by side: wrong questions, similar questions and the total.
        val stats = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            background = ViewStyleHelper.createRoundedBackground(
                0xFFFBFCFF.toInt(),
                ViewStyleHelper.dpToPx(context, 13),
                ViewStyleHelper.dpToPx(context, 1),
                0xFFEDF1F7.toInt()
            )
            val pad = ViewStyleHelper.dpToPx(context, 12)
            setPadding(0, pad, 0, pad)
        }
        listOf("错题" to paper.wrongCount, "同类题" to paper.similarCount, "总题数" to paper.getTotalCount()).forEach { (label, count) ->
            stats.addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    addView(ViewStyleHelper.createTextView(context, count.toString(), 20f, 0xFF3982FF.toInt(), true))
                    addView(
                        ViewStyleHelper.createTextView(context, label, 11f, 0xFF929AAA.toInt()),
                        LinearLayout.LayoutParams(-2, -2).apply { topMargin = ViewStyleHelper.dpToPx(context, 4) }
                    )
                },
                LinearLayout.LayoutParams(0, -2, 1f)
            )
        }
        sheet.addView(stats, ViewStyleHelper.createLayoutParams().apply { topMargin = ViewStyleHelper.dpToPx(context, 14) })

        val host = FrameLayout(context)
        host.addView(sheet, FrameLayout.LayoutParams(-1, -2))
        val dialog = ViewStyleHelper.createSheetDialog(context, host)

        val open = ViewStyleHelper.createTextView(context, "查看试卷", 15f, Color.WHITE, true).apply {
            gravity = Gravity.CENTER
            background = ViewStyleHelper.createGradientBackground(
                0xFF4CA8FF.toInt(), 0xFF397DF7.toInt(), ViewStyleHelper.dpToPx(context, 22)
            )
            // The sheet is dismissed before the callback runs, as the subject sheet does.
            setOnClickListener {
                dialog.dismiss()
                onOpen(paper)
            }
        }
        sheet.addView(
            open,
            LinearLayout.LayoutParams(-1, ViewStyleHelper.dpToPx(context, 44)).apply { topMargin = ViewStyleHelper.dpToPx(context, 18) }
        )

        val close = ViewStyleHelper.createCloseButton(context) { dialog.dismiss() }
        host.addView(
            close,
            FrameLayout.LayoutParams(ViewStyleHelper.dpToPx(context, 30), ViewStyleHelper.dpToPx(context, 30), Gravity.END or Gravity.TOP).apply {
                topMargin = ViewStyleHelper.dpToPx(context, 17)
                rightMargin = ViewStyleHelper.dpToPx(context, 17)
            }
        )
        dialog.show()
    }
}
