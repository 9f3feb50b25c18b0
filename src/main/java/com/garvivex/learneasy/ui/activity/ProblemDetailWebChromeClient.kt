/*
 * WebChromeClient that leaves JavaScript alerts to the default platform handling by calling
 * through to super.
 */
package com.garvivex.learneasy.ui.activity

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProblemDetailWebChromeClient : WebChromeClient() {
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsAlert(view, url, message, result)
    }
}
