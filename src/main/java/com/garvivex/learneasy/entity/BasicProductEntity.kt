/*
 * Product pricing and payment data, where every field is nullable and defaults to null, plus two
 * derived flags telling whether Alipay or WeChat Pay is offered.
 */
package com.garvivex.learneasy.entity

data class BasicProductEntity(
    val productId: Int? = null,
    val productName: String? = null,
    val nowPrice: String? = null,
    val originPrice: String? = null,
    val firstPrice: String? = null,
    val productType: String? = null,
    val productAddsCount: Int? = null,
    val productAddsUnit: String? = null,
    val supportPayMethod: String? = null,
    val periodPayment: Boolean? = null,
    val priceRemark: String? = null,
    val periodRemark: String? = null,
    val recomUrl: String? = null,
    val giftChatTime: String? = null
) {
    // Without a pay method list, every method counts as supported
    val supportsAlipay: Boolean get() = supportPayMethod?.contains("alipay") != false
    /**
     * Matching is a substring check, so any supportPayMethod text containing "wxpay" anywhere
     * turns this flag on.
     */
    val supportsWepay: Boolean get() = supportPayMethod?.contains("wxpay") != false
}
