/*
 * Describes one purchasable product, with its prices kept as strings and several optional remarks.
 */
package com.garvivex.learneasy.entity

data class ProductEntity(
    val nowPrice: String,
    val originPrice: String,
    val periodPayment: Boolean,
    val productAddsCount: Int,
    val productAddsUnit: String,
    val productId: Int,
    val productName: String,
    val productType: String,
    val supportPayMethod: String,
    val zheHePrice: String,
    val recomUrl: String?,
    val priceRemark: String,
    val periodRemark: String?,
    val giftChatTime: String?,
    val firstPrice: String? = null
) {
    /**
     * True if payment is periodic, or if firstPrice holds non-whitespace text; a null or blank
     * firstPrice alone gives false.
     */
    val isSubscription: Boolean
        get() = periodPayment || !firstPrice.isNullOrBlank()
}
