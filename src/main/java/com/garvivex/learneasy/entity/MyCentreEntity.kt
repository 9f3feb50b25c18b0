/*
 * Holds one user's profile figures as immutable values with value equality and copy from the data
 * class. Only mobile, authExpire and inviteAction may be null.
 */
package com.garvivex.learneasy.entity

data class MyCentreEntity(
    val jiujiuNo: String,
    val headImg: String,
    val mobile: String?,
    val username: String,
    val authExpire: String?,
    val paperTotal: Int,
    val notSeePaperTotal: Int,
    val vip: Boolean,
    val vipLimit: Boolean,
    val chatTime: Int,
    val totalChatTime: Int,
    val inviteAction: Action?,
    val limit: Boolean,
    val showAICounter: Boolean
)
