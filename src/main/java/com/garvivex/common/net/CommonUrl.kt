package com.garvivex.common.net

object CommonUrl {

    /** The app's server, one setting for every client: the stand-in server listens here on this machine. */
    var BASE_URL = "http://127.0.0.1:18080/"

    /**
     * Paths are matched exactly against the request path, without query string; listed paths get
     * no session parameters or headers.
     */
    var URLS = arrayOf(
        "/api/user/smsSend.do","/api/user/loginandreg.do","/api/user/oneclickLogin.do")
}
