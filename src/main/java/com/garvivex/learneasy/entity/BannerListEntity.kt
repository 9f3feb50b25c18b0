/*
 * Two PopupSus lists, where popup is non-null and suspendAd may be null.
 */
package com.garvivex.learneasy.entity

data class BannerListEntity(
    val popup: List<PopupSus>,
    val suspendAd: List<PopupSus>?
)
