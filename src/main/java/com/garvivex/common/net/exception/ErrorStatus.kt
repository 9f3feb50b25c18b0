/*
 * Integer status codes: zero means success, and 1002 to 1005 name unknown, server, network and
 * backend-agreed failures.
 */
package com.garvivex.common.net.exception

object ErrorStatus {

    /**
     *  请求成功
     */
    @JvmField
    val SUCCESS = 0

    /**
     *  未知错误
     */
    @JvmField
    val UNKNOWN_ERROR = 1002
    /**
     *  服务器错误
     */
    @JvmField
    val SERVER_ERROR = 1003

    /**
     *  网络连接错误
     */
    @JvmField
    val NETWORK_ERROR = 1004

    /**
     *  后台约定的错误
     */
    @JvmField
    val API_ERROR = 1005

}
