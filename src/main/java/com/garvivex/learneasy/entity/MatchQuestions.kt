/*
 * Holds the same image and course fields as MatchAction, but with a list of Question items instead
 * of actions.
 */
package com.garvivex.learneasy.entity

data class MatchQuestions(
    val imageUrl: String,
    val width: Int,
    val height: Int,
    val subTaskId: Int,
    val questions: List<Question>,
    val courseName: String,
    val courseId: Int
)
