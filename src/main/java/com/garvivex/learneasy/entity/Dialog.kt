package com.garvivex.learneasy.entity

/**
 * Generated equals and copy() cover all five fields, comparing buttons element by element.
 */
data class Dialog(
    val title: String,
    val style: Int,
    val content: String,
    val image: String,
    val buttons: List<Button>
)
