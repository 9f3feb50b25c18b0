package com.garvivex.learneasy.entity

/**
 * Value holder; equality and copy() cover all three fields.
 */
data class WebchatCustomer(
    val appID: String,
    val corpId: String,
    val url: String
)
