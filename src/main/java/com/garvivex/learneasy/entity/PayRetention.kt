package com.garvivex.learneasy.entity

/**
 * 付款挽留
 */
data class PayRetention(
    val img: TiganImg,
    val productId : Int,
    val action: Action?,
)
