/*
 * Pairs the page list with the fixed page list, both BannerBean entries.
 */
package com.garvivex.learneasy.entity

data class SmallIconPageEntity(
    val pages: List<BannerBean>,//页面列表
    val fixedPages: List<BannerBean>//固定页面列表
)
