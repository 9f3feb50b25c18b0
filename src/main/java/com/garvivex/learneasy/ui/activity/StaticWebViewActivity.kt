/*
 * Opens a web page in LnWebView, taking its address and its screen title from the intent extras
 * "url" and "title".
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.widget.LnWebView

class StaticWebViewActivity : LnBaseActivity() {
    var url: String = ""
    var title: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_static_web
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initData() {
        super.initData()
        // Both extras are required: if either is absent, the !! throws NullPointerException before
        // the page loads.
        url = intent.getStringExtra("url")!!
        title = intent.getStringExtra("title")!!
        setActivityTitle(title)
        val webView = findViewById<LnWebView>(R.id.webView)
        webView.loadUrl(url)
    }
}
