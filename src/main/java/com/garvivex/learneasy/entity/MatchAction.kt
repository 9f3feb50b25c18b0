/*
 * Immutable record of an image, its width and height, course and sub-task ids, and a list of
 * ActionEntity items.
 */
package com.garvivex.learneasy.entity

data class MatchAction(
    val imageUrl: String,
    val width: Int,
    val height: Int,
    val courseId: Int,
    val subTaskId: Int,
    val courseName: String,
    val actions: List<ActionEntity>,
    val placeHolder: Boolean
)
