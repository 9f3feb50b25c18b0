/*
 * Bundles the product list with optional pay-retention data and the showUnSign flag.
 */
package com.garvivex.learneasy.entity

data class ProductV2Entity(
    val productList: List<ProductEntity>,
    val payRetention: PayRetention?,
    val showUnSign: Boolean
)
