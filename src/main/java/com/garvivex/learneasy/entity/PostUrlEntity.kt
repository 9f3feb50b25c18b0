/*
 * Groups three non-null strings, url, post and remark, into one immutable value.
 */
package com.garvivex.learneasy.entity

data class PostUrlEntity(
    val url: String,
    val post: String,
    val remark : String
)
