/*
 * Holds a numeric error code, an error message and an untyped payload.
 */
package com.garvivex.common.base

data class BaseBean(
    val errno: Int,
    val errmsg: String,
    val data: Any
)
