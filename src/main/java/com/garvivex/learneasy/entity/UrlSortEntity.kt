/*
 * Pairs an image URL with an integer sort value, both mutable after construction.
 */
package com.garvivex.learneasy.entity

data class UrlSortEntity(
    var imageUrl: String,
    var sort: Int
)
