/*
 * Holds one generated practice paper's question counts and turns them into display text: a
 * subject-based name, the total of wrong plus similar questions, and Chinese rule sentences
 * describing how wrong questions were chosen and how many remain.
 */
package com.garvivex.learneasy.entity

import kotlin.ranges.coerceAtLeast

data class BasicPaper(
    val paperId: String,
    val subjectName: String,
    val gradeName: String,
    val createTime: String,
    val wrongCount: Int,
    val similarCount: Int,
    val sourceCount: Int
) {
    fun getPaperName(): String {
        return "${subjectName}错题巩固卷"
    }

    fun getTotalCount(): Int {
        return wrongCount + similarCount
    }

    fun getGenerationRule(): String {
        val similarSuffix = if (similarCount > 0) "，搭配 $similarCount 道同类题" else ""
        // With sourceCount 30, wrongCount 20 and similarCount 5, the picked-20-of-30 sentence with
        // the 5-question suffix is used; if sourceCount is 20 or less, the use-all sentence is
        // used.
        return if (sourceCount > wrongCount) {
            "从 $sourceCount 道未打印错题中精选 $wrongCount 道$similarSuffix"
        } else {
            "使用全部 $wrongCount 道错题$similarSuffix"
        }
    }

    fun getRemainderRule(): String {
        // If wrongCount exceeds sourceCount, the negative difference is clamped to 0, so the
        // result is an empty string.
        val remaining = (sourceCount - wrongCount).coerceAtLeast(0)
        return if (remaining > 0) "；其余 $remaining 道错题保留到下一份" else ""
    }
}
