/*
 * One chat time change record with its reason, type and update time.
 */
package com.garvivex.learneasy.entity

data class AiDetailItem(
    val id: Int,
    val reason: String,
    val changeChatTime: Int,
    val updateTime: String,
    val typeId: Int,
    val typeName: String
    )
