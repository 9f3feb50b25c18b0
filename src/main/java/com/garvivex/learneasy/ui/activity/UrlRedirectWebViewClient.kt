/*
 * Hands every navigation request to LnWebViewActivity.loadUrlFromBridge, then destroys the held
 * webView and reports the load as handled, so the page never navigates itself. A null request or
 * URL is forwarded as null.
 */
package com.garvivex.learneasy.ui.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlRedirectWebViewClient(
    private val activity: LnWebViewActivity,
    private val webView: WebView
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LnWebViewActivity.loadUrlFromBridge(activity, url)
        // destroy() targets the constructor's webView, not necessarily the view that raised the
        // callback.
        webView.destroy()
        return true
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        LnWebViewActivity.loadUrlFromBridge(activity, url)
        webView.destroy()
        return true
    }
}
