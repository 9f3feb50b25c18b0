package com.garvivex.learneasy.entity

/** The WeChat Pay request fields of an order. */
data class WxPayParam(
    val appId: String?,
    val prepayId: String?,
    val packageValue: String?,
    val timeStamp: String?,
    val sign: String?,
    val nonceStr: String?
)
