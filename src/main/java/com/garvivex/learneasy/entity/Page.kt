package com.garvivex.learneasy.entity

/**
 * userInfo may be null, and its values are untyped, needing casts.
 */
data class Page(
    val title: String,
    val type: String,
    val userInfo: Map<String, Any>?
)
