/*
 * Groups a problemType and checked flag with two separate Option lists, options and answer.
 */
package com.garvivex.learneasy.entity

data class OptionsEntity(
    val problemType:String,
    val checked: Boolean,
    val options: List<Option>,
    val answer: List<Option>
)
