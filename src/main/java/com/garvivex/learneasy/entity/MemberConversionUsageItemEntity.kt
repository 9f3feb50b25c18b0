/*
 * Nullable per-scene usage record: daily and total limits, used and remaining counts, plus
 * VIP-unlock and availability flags.
 */
package com.garvivex.learneasy.entity

data class MemberConversionUsageItemEntity(
    val scene: String?,
    val sceneDesc: String?,
    val dailyLimit: Int?,
    val dailyUsed: Int?,
    val dailyRemaining: Int?,
    val totalLimit: Int?,
    val totalUsed: Int?,
    val totalRemaining: Int?,
    val vipUnlocked: Boolean?,
    val available: Boolean?
)
