/*
 * Plain value holding a grade number, its name and a problemSize count.
 */
package com.garvivex.learneasy.entity

data class Grade(
    val grade: Int,
    val gradeName: String,
    val problemSize: Int
)
