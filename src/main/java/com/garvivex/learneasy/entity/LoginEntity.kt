/*
 * Login result: session id, new-registration flag, user and child data.
 */
package com.garvivex.learneasy.entity

data class LoginEntity(
    val loginInfo: Any,
    val loginSessionId: String,
    val newReg: Boolean,
    val userInfo: UserInfo,
    val jcdsUserChildList: List<JcdsUserChild>
)
