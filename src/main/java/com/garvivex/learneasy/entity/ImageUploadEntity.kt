/*
 * Immutable record pairing an image URL string with its width and height.
 */
package com.garvivex.learneasy.entity

data class ImageUploadEntity(
    val width: Int,
    val height: Int,
    val imgUrl:String
)
