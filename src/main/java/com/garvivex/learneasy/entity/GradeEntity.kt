/*
 * Groups a list of Grade values under a code and a name.
 */
package com.garvivex.learneasy.entity

data class GradeEntity(
    val code: String,
    val gradeList: List<Grade>,
    val name: String
)
