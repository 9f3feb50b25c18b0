/*
 * Groups AiDetailItem entries under one date string; plain data holder.
 */
package com.garvivex.learneasy.entity

data class LocalAiDetailItem(
    val date: String,
    val items: List<AiDetailItem>
)
