/*
 * Banner data where action, image, status and title are typed, while six fields are declared Any.
 */
package com.garvivex.learneasy.entity

data class BannerBean(
    val action: Action,
    val color: Any,
    val flag: Any,
    val image: String,
    val maxV: Any,
    val minV: Any,
    val rightTopIcon: Any,
    val selectedImage: Any,
    val status: Boolean,
    val title: String
)
