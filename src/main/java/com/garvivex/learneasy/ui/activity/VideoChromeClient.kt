/*
 * Chrome client for the video page's web view; its alert override simply defers to default
 * WebChromeClient behaviour.
 */
package com.garvivex.learneasy.ui.activity

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class VideoChromeClient : WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsAlert(view, url, message, result)
    }
}
