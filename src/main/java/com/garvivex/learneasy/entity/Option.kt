/*
 * Holds one named choice and whether it is checked.
 */
package com.garvivex.learneasy.entity

data class Option(
    val name: String,
    val checked: Boolean,
)
