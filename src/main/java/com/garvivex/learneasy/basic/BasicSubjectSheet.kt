/*
 * Builds and shows a sheet dialog of tappable rows for picking a subject or a generated paper. The
 * three show functions each map their entities into Row values and hand them to showSheet, which
 * lays out a header, a scrollable row list and a close button inside a dialog from
 * ViewStyleHelper. Each Row is built by createRow and, when tapped, dismisses the dialog and
 * reports its index back. The caller's callback then gets the original entity at that index, which
 * works because the rows are mapped from the list in the same order.
 */
package com.garvivex.learneasy.basic

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.ViewStyleHelper
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.ProblemConsolidationEntity
import com.garvivex.learneasy.entity.SimilarPaperListEntity

object BasicSubjectSheet {
    /**
     * Display-only description of one row: a one-character tag with its text and background
     * colors, a title, a subtitle and a trailing label.
     */
    data class Row(
        val symbol: String,
        val symbolTextColor: Int,
        val symbolBackground: Int,
        val title: String,
        val subtitle: String,
        val trailing: String
    )

    fun showSubjects(
        context: Context,
        days: Int,
        totalCount: Int,
        subjects: List<ProblemConsolidationEntity.SubjectCount>,
        onSelect: (ProblemConsolidationEntity.SubjectCount) -> Unit
    ) {
        /**
         * A null subject name becomes an empty string, so the tag symbol is empty too, and a null
         * count is shown as 0.
         */
        val rows = subjects.map {
            Row(
                symbol = (it.subjectName ?: "").take(1),
                symbolTextColor = Color.WHITE,
                symbolBackground = ViewStyleHelper.categoryColor(it.subjectName ?: ""),
                title = it.subjectName ?: "",
                subtitle = "近 $days 天未打印错题",
                trailing = "${it.count ?: 0} 道"
            )
        }
        /**
         * The description switches on totalCount: any value above zero shows the total, while zero
         * or a negative total shows the message about the last `days` days instead.
         */
        showSheet(
            context = context,
            kicker = "按学科查看",
            title = "未打印错题",
            desc = if (totalCount > 0) "共 $totalCount 道，选择学科查看错题" else "近 $days 天还没有可组卷的错题",
            rows = rows
        ) { index -> onSelect(subjects[index]) }
    }

    fun showSubjectsForPrint(
        context: Context,
        days: Int,
        subjects: List<ProblemConsolidationEntity.SubjectCount>,
        onSelect: (ProblemConsolidationEntity.SubjectCount) -> Unit
    ) {
        // Here the count moves into the subtitle, and the trailing label is the same fixed text
        // for every row.
        val rows = subjects.map {
            Row(
                symbol = (it.subjectName ?: "").take(1),
                symbolTextColor = Color.WHITE,
                symbolBackground = ViewStyleHelper.categoryColor(it.subjectName ?: ""),
                title = it.subjectName ?: "",
                subtitle = "近 $days 天未打印错题 ${it.count ?: 0} 道",
                trailing = "去组卷"
            )
        }
        showSheet(
            context = context,
            kicker = "按学科组卷",
            title = "一键组卷",
            desc = "选学科即可组卷，系统会同步生成同类题巩固卷",
            rows = rows
        ) { index -> onSelect(subjects[index]) }
    }

    fun showSimilarPapers(
        context: Context,
        papers: List<SimilarPaperListEntity.Item>,
        onSelect: (SimilarPaperListEntity.Item) -> Unit
    ) {
        // Tag colors here are fixed for every paper rather than derived from the subject name.
        val rows = papers.map {
            val subject = it.subjectName ?: ""
            // The converted paper is used only for its createTime and total count. An empty
            // createTime makes the subtitle fall back to a subject-only line.
            val paper = it.toBasicPaper("")
            Row(
                symbol = subject.take(1),
                symbolTextColor = 0xFF3982FF.toInt(),
                symbolBackground = 0xFFE8F1FF.toInt(),
                title = it.paperName ?: "${subject}错题巩固卷",
                subtitle = if (paper.createTime.isNotEmpty()) "${paper.createTime} 生成" else "只包含${subject}，可直接查看或打印",
                trailing = "${paper.getTotalCount()} 题"
            )
        }
        showSheet(
            context = context,
            kicker = "系统已自动组卷",
            title = "学科巩固卷",
            desc = "每份试卷只包含同一学科，最多 12 题",
            rows = rows
        ) { index -> onSelect(papers[index]) }
    }

    /**
     * Assembly order matters here. The dialog is created before the rows so each row's click
     * handler can capture it and dismiss it.
     */
    fun showSheet(
        context: Context,
        kicker: String,
        title: String,
        desc: String,
        rows: List<Row>,
        onSelect: (Int) -> Unit
    ) {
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
        sheet.addView(
            ViewStyleHelper.createTextView(context, kicker, 11f, 0xFF377DEB.toInt(), true),
            ViewStyleHelper.createLayoutParams().apply { topMargin = ViewStyleHelper.dpToPx(context, 15) }
        )
        sheet.addView(
            ViewStyleHelper.createTextView(context, title, 21f, 0xFF20242C.toInt(), true),
            ViewStyleHelper.createLayoutParams().apply {
                topMargin = ViewStyleHelper.dpToPx(context, 8)
                // The sheet's 17 dp padding plus this 34 dp margin keeps the title 51 dp from the
                // right edge. That leaves it clear of the 30 dp close button, which sits 17–47 dp
                // from that edge.
                rightMargin = ViewStyleHelper.dpToPx(context, 34)
            }
        )
        val descView = ViewStyleHelper.createTextView(context, desc, 11f, 0xFF8C93A0.toInt())
        descView.setLineSpacing(0f, 1.6f)
        sheet.addView(
            descView,
            ViewStyleHelper.createLayoutParams().apply { topMargin = ViewStyleHelper.dpToPx(context, 4) }
        )

        val host = FrameLayout(context)
        // The sheet sits inside a FrameLayout so the close button can be layered over its
        // top-right corner. Width is -1 (MATCH_PARENT) and height is -2 (WRAP_CONTENT).
        host.addView(sheet, FrameLayout.LayoutParams(-1, -2))
        val dialog = ViewStyleHelper.createSheetDialog(context, host)

        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows.forEachIndexed { index, row ->
            list.addView(
                createRow(context, row) {
                    // The dialog is dismissed before the callback, so the callback runs with the
                    // sheet already closing.
                    dialog.dismiss()
                    onSelect(index)
                },
                ViewStyleHelper.createLayoutParams().apply {
                    // Only the first row has no top margin, so gaps of 9 dp appear only between
                    // rows.
                    topMargin = ViewStyleHelper.dpToPx(context, if (index == 0) 0 else 9)
                }
            )
        }
        // With more than five rows, show five and a half so the list looks scrollable.
        val rowHeight = ViewStyleHelper.dpToPx(context, 72)
        val gap = ViewStyleHelper.dpToPx(context, 9)
        // Worked example: with 6 rows this gives 5·72 + 4·9 + 36 = 432 dp, converted to pixels.
        // With 5 or fewer rows the value is -2, so the list wraps its content and does not scroll.
        // An empty list wraps to zero height.
        val listHeight = if (rows.size > 5) rowHeight * 5 + gap * 4 + rowHeight / 2 else -2
        // Scrollbars and overscroll glow are both turned off, so the half-visible row is the only
        // hint that the list scrolls.
        val scroll = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            addView(list)
        }
        sheet.addView(scroll, LinearLayout.LayoutParams(-1, listHeight).apply { topMargin = ViewStyleHelper.dpToPx(context, 14) })

        // The close button only dismisses the dialog and never calls onSelect.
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

    /**
     * Lays out a horizontal row from left to right: a 40 dp square tag, a text column, the
     * trailing label and an arrow icon. The whole row is the click target.
     */
    fun createRow(context: Context, data: Row, onClick: () -> Unit): LinearLayout =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // This is only a minimum, so a two-line subtitle can make the row taller than the 72
            // dp used for the list height in showSheet.
            minimumHeight = ViewStyleHelper.dpToPx(context, 66)
            background = ViewStyleHelper.createRoundedBackground(
                0xFFFBFCFF.toInt(),
                ViewStyleHelper.dpToPx(context, 13),
                ViewStyleHelper.dpToPx(context, 1),
                0xFFEDF1F7.toInt()
            )
            setPadding(
                ViewStyleHelper.dpToPx(context, 12),
                ViewStyleHelper.dpToPx(context, 10),
                ViewStyleHelper.dpToPx(context, 12),
                ViewStyleHelper.dpToPx(context, 10)
            )
            setOnClickListener { onClick() }
            addView(
                ViewStyleHelper.createTagView(context, data.symbol, 17f, data.symbolTextColor, data.symbolBackground, 12),
                LinearLayout.LayoutParams(ViewStyleHelper.dpToPx(context, 40), ViewStyleHelper.dpToPx(context, 40))
            )
            // Width 0 with weight 1 makes this text column take all the space left after the tag,
            // trailing label and arrow, so long titles are cut off instead of pushing the label
            // out.
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(
                        ViewStyleHelper.createTextView(context, data.title, 14f, 0xFF2C3440.toInt(), true).apply {
                            // The title is held to one line and ends with an ellipsis when it is
                            // too long.
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                        }
                    )
                    addView(
                        ViewStyleHelper.createTextView(context, data.subtitle, 10f, 0xFF929AAA.toInt()).apply {
                            // The subtitle may wrap to a second line before it is cut off.
                            maxLines = 2
                            ellipsize = TextUtils.TruncateAt.END
                        },
                        ViewStyleHelper.createLayoutParams().apply { topMargin = ViewStyleHelper.dpToPx(context, 4) }
                    )
                },
                LinearLayout.LayoutParams(0, -2, 1f).apply {
                    leftMargin = ViewStyleHelper.dpToPx(context, 10)
                    rightMargin = ViewStyleHelper.dpToPx(context, 8)
                }
            )
            // The trailing label keeps its natural width and is never truncated.
            addView(ViewStyleHelper.createTextView(context, data.trailing, 13f, 0xFF3982FF.toInt(), true))
            addView(
                ImageView(context).apply {
                    setImageResource(R.mipmap.iv_src_profile_arrow_right)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                },
                LinearLayout.LayoutParams(ViewStyleHelper.dpToPx(context, 7), ViewStyleHelper.dpToPx(context, 11)).apply {
                    leftMargin = ViewStyleHelper.dpToPx(context, 8)
                }
            )
        }
}
