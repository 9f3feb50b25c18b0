/*
 * Holds an image URL with its width and height kept as strings, not numbers.
 */
package com.garvivex.learneasy.entity

data class RightImg(val width: String,val height: String,val imgUrl: String)
