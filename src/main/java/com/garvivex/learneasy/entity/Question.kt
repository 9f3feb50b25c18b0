/*
 * Holds one question's text and type, optional answer text, and optional lists of Video and
 * Konwledge items.
 */
package com.garvivex.learneasy.entity

data class Question(
    val questionId: String,
    val questionType: String,
    val questionAndOption: String,
    val answerAndAnalyze: String?,
    val needReplenishAnswer: Boolean,
    val videoVos: List<Video>?,
    val knowledgeVos: List<Konwledge>?
)
