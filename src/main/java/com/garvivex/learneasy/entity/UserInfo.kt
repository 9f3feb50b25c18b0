/*
 * Holds user details with a String session id, an Int role and an optional memberType.
 */
package com.garvivex.learneasy.entity

data class UserInfo(
    val headImg: Any,
    val jcdsUserChildList: List<JcdsUserChild>,
    val jiujiuNo: String,
    val loginSessionId: String,
    val userRole: Int,
    val memberType :Int?=null
)
