/*
 * Pairs a url string with one Param value, and both are required.
 */
package com.garvivex.learneasy.entity

data class NativeEntity(
    val url: String,
    val params: Param
)
