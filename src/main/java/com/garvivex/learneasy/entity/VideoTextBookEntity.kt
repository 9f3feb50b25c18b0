/*
 * Pairs a User with a list of TextBookEntity values.
 */
package com.garvivex.learneasy.entity

data class VideoTextBookEntity(
    val user: User,
    val videoTextbooks: List<TextBookEntity>
)
