/*
 * All seven fields are nullable, so any of them may be null and readers must check each one;
 * usageMap keys strings to MemberConversionUsageItemEntity values.
 */
package com.garvivex.learneasy.entity

data class MemberConversionSceneResponseEntity(
    val vip: Boolean?,
    val memoryToastWrongbookUser: Boolean?,
    val activityTitle: String?,
    val activityStartTime: Int?,
    val activityEndTime: Int?,
    val countdownSeconds: Int?,
    val usageMap: Map<String, MemberConversionUsageItemEntity>?
)
