/*
 * Generic reply envelope: error code and message, session id, typed content, optional limitType.
 */
package com.garvivex.common.net

data class BaseResponse<T>(
    val errCode: Int,
    val errMsg: String,
    val loginSessionId: String,
    val content: T,
    val limitType: String? = null
)
