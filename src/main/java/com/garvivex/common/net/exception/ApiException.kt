/*
 * Exception carrying a numeric failure code with either a cause or a message; the message-only
 * form wraps its text in a Throwable cause.
 */
package com.garvivex.common.net.exception

class ApiException : RuntimeException {

    var code: Int = 0
    var msg: String? = null

    constructor(throwable: Throwable, code: Int):super(throwable){
        this.code = code
    }

    constructor(code: Int, msg: String) {
        this.code = code
        this.msg = msg
    }
    constructor(message: String) : super(Throwable(message))
}
