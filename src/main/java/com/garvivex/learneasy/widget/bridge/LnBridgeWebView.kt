package com.garvivex.learneasy.widget.bridge

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * The app's H5 page view with the JsBridge channel (registerHandler / callHandler); the bridge
 * turns on JavaScript and installs its BridgeWebViewClient. Its handlers answer only the pages of
 * [bridgeOrigin], the origin of the page the app loaded, not pages that a link leads to.
 */
open class LnBridgeWebView : BridgeWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** scheme://host:port of the page the app loaded here. */
    var bridgeOrigin: String? = null

    override fun loadUrl(url: String) {
        bridgeOrigin = originOf(url)
        super.loadUrl(url)
    }

    override fun registerHandler(handlerName: String, handler: BridgeHandler) {
        super.registerHandler(handlerName) { data, function ->
            if (originOf(url) == bridgeOrigin) handler.handler(data, function)
        }
    }

    private fun originOf(url: String?): String = Uri.parse(url ?: "").let { "${it.scheme}://${it.authority}" }
}
