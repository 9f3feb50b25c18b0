/*
 * After each page load, asks the page for the largest of four body and document height measures
 * and applies that number, converted from dp to pixels, as the WebView's layout height. The
 * measurement runs right away and again 1500 ms later. Both results go through the same
 * parse-and-resize steps in the companion object.
 */
package com.garvivex.learneasy.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import app.learn.DensityConverter

// Sizes the WebView to its page content height, once on load and again after a delay.
class ProblemDetailWebViewClient(
    private val webView: WebView,
    private val activity: ProblemDetailActivity
) : WebViewClient() {
    companion object {
        /**
         * A result that is null or not a plain integer leaves the layout unchanged. For example,
         * "640" becomes dp2px(activity, 640), while "640.5" or "null" is ignored.
         */
        private fun resizeWebView(webView: WebView, activity: ProblemDetailActivity, heightStr: String?) {
            if (heightStr != null) {
                val height = heightStr.toIntOrNull()
                if (height != null) {
                    val params = webView.layoutParams
                    params.height = DensityConverter.dp2px(activity, height)
                    // The params are assigned back so the height change leads to a new layout
                    // pass.
                    webView.layoutParams = params
                }
            }
        }

        private fun evaluateAndResizeWebView(
            view: WebView,
            js: String,
            webView: WebView,
            activity: ProblemDetailActivity
        ) {
            // The script runs on view, but the resize targets webView; onPageFinished passes the
            // same WebView for both.
            view.evaluateJavascript(js) { result -> resizeWebViewFromHeight(webView, activity, result) }
        }

        /**
         * Same rule as resizeWebView: only an integer result changes the height, and any other
         * result is dropped.
         */
        private fun resizeWebViewFromHeight(webView: WebView, activity: ProblemDetailActivity, result: String?) {
            if (result != null) {
                val height = result.toIntOrNull()
                if (height != null) {
                    val params = webView.layoutParams
                    params.height = DensityConverter.dp2px(activity, height)
                    webView.layoutParams = params
                }
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Taking the maximum covers pages where either body or documentElement reports the smaller
        // value.
        val js = "Math.max(document.body.scrollHeight, document.documentElement.scrollHeight, document.body.offsetHeight, document.documentElement.offsetHeight)"
        view?.evaluateJavascript(js) { result -> resizeWebView(webView, activity, result) }
        // The delayed second pass picks up content that grows after the load event. If view is
        // null, neither pass runs.
        view?.postDelayed({ evaluateAndResizeWebView(view, js, webView, activity) }, 1500L)
    }
}
