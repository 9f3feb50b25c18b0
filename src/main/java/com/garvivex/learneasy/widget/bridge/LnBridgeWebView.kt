package com.garvivex.learneasy.widget.bridge

import android.content.Context
import android.util.AttributeSet
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * The app's H5 page view with the JsBridge channel (registerHandler / callHandler); the bridge
 * turns on JavaScript and installs its BridgeWebViewClient.
 */
open class LnBridgeWebView : BridgeWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
