/*
 * Immutable data class for one component: its Action, title, images with dimensions, status flag,
 * and minV/maxV strings.
 */
package com.garvivex.learneasy.entity

data class Component(
    val action: Action,
    val color: Any,
    val flag: String,
    val image: String,
    val maxV: String,
    val minV: String,
    val rightTopIcon: Any,
    val selectedImage: Any,
    val status: Boolean,
    val title: String,
    val imageWidth: Int,
    val imageHeight: Int
)
