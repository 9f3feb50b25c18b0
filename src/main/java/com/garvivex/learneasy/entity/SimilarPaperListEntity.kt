/*
 * Holds a nullable list of past paper items, and each item maps to a BasicPaper through
 * toBasicPaper, which turns null text into empty strings and null counts into zero or derived
 * values.
 */
package com.garvivex.learneasy.entity

/**
 * 以往出题数据
 */
data class SimilarPaperListEntity(
    val paperList: List<Item>? = null
) {
    data class Item(
        val paperId: Int? = null,
        val subjectId: Int? = null,
        val subjectName: String? = null,
        val paperName: String? = null,
        val questionCount: Int? = null,
        val wrongCount: Int? = null,
        val similarCount: Int? = null,
        val sourceCount: Int? = null,
        val createTime: String? = null
    ) {
        /**
         * The caller supplies gradeName because the item carries no grade of its own.
         */
        fun toBasicPaper(gradeName: String): BasicPaper {
            val total = questionCount ?: 0
            val similar = similarCount ?: 0
            // A null wrongCount becomes total minus similar, floored at zero: questionCount 10
            // with similarCount 4 gives 6, while similarCount 12 gives 0.
            val wrong = wrongCount ?: maxOf(0, total - similar)
            // sourceCount never drops below wrong: sourceCount 2 with wrong 6 gives 6, and a
            // null sourceCount gives wrong.
            return BasicPaper(
                paperId = paperId?.toString().orEmpty(),
                subjectName = subjectName.orEmpty(),
                gradeName = gradeName,
                createTime = createTime.orEmpty(),
                wrongCount = wrong,
                similarCount = similar,
                sourceCount = maxOf(sourceCount ?: wrong, wrong)
            )
        }
    }
}
