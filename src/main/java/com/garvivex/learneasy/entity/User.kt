/*
 * Holds a user record; several fields are typed Any, and memberType defaults to null when omitted.
 */
package com.garvivex.learneasy.entity

data class User(
    val headImg: Any,
    val jcdsUserChildList: List<JcdsUserChilds>,
    val jiujiuNo: String,
    val loginSessionId: Any,
    val userRole: Any,
    val vip:Boolean,
    val vipLimit: Boolean,
    val classUser: Boolean,
    val memberType :Int?=null
)
