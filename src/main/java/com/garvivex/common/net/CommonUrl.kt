package com.garvivex.common.net

object CommonUrl {

    /**
     * Paths are matched exactly against the request path, without query string; listed paths get
     * no session parameters or headers.
     */
    var URLS = arrayOf(
        "/api/user/smsSend.do","/api/user/loginandreg.do","/api/user/oneclickLogin.do")
}
