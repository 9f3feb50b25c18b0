/*
 * Routes page navigations in a bridge-enabled WebView. Bridge messages pass straight to the
 * jsbridge base client, while every other URL is first offered to
 * LnWebViewActivity.interceptBridgeUrl and reaches the base client only when that returns false.
 * The legacy string overload and the request overload apply the same rule.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.garvivex.learneasy.widget.bridge.LnBridgeWebView

// yy:// URLs are bridge messages and always go to the base client.
class BridgeWebViewClient(
    private val activity: LnWebViewActivity,
    view: View
) : com.github.lzyzsd.jsbridge.BridgeWebViewClient(view as LnBridgeWebView?) {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return if (!url.startsWith("yy://")) {
            if (LnWebViewActivity.interceptBridgeUrl(activity, url)) {
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A request without a URL is reported as handled, so nothing loads for it.
        val requestUrl = request.url?.toString() ?: return true
        return if (requestUrl.startsWith("yy://")) {
            super.shouldOverrideUrlLoading(view, requestUrl)
        } else {
            LnWebViewActivity.interceptBridgeUrl(activity, requestUrl) || super.shouldOverrideUrlLoading(
                view,
                requestUrl
            )
        }
    }
}
