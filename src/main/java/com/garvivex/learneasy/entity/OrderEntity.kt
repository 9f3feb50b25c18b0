/*
 * Carries alipayOrderStr and WxPayParam, and orderNo is null unless one is passed.
 */
package com.garvivex.learneasy.entity

data class OrderEntity(
    val alipayOrderStr: String,
    val wxpayParam: WxPayParam,
    val orderNo: String? = null,
)
