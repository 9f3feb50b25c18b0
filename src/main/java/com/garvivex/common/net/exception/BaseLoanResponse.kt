/*
 * Response envelope pairing an error number and message with a typed payload.
 */
package com.garvivex.common.net.exception

data class BaseLoanResponse<out T>(
        val errno: Int,
        val errmsg: String,
        val data: T
)
