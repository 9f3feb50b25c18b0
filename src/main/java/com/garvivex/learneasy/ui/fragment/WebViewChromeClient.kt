/*
 * Chrome client whose alert hook only defers to the default WebChromeClient, so page alerts behave
 * as stock WebView alerts.
 */
package com.garvivex.learneasy.ui.fragment

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewChromeClient : WebChromeClient() {

    //alert
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return super.onJsAlert(view, url, message, result)
    }
}
