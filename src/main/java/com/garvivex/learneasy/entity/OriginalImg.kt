/*
 * Holds an image's width and height as text, alongside its URL.
 */
package com.garvivex.learneasy.entity

data class OriginalImg(
    val width: String,
    val height: String,
    val imgUrl: String
)
