package com.garvivex.learneasy.basic

import android.content.Context
import com.garvivex.learneasy.entity.BasicPaper

/**
 * Bottom sheet that sums up one generated paper (name, counts and how it was put together) before
 * it is opened: BasicSubjectSheet's sheet with the paper as its one row.
 */
object BasicPaperSummarySheet {
    fun show(context: Context, paper: BasicPaper, onOpen: (BasicPaper) -> Unit) {
        val kicker = listOf(paper.gradeName, paper.createTime.takeIf { it.isNotEmpty() }?.let { "$it 生成" } ?: "")
            .filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { "系统已自动组卷" }
        val row = BasicSubjectSheet.Row(
            "卷", 0xFF3982FF.toInt(), 0xFFEAF2FF.toInt(), "查看试卷",
            "错题 ${paper.wrongCount} · 同类题 ${paper.similarCount} · 总题数 ${paper.getTotalCount()}", ""
        )
        BasicSubjectSheet.showSheet(
            context, kicker, paper.getPaperName(), paper.getGenerationRule() + paper.getRemainderRule(), listOf(row)
        ) { onOpen(paper) }
    }
}
