/*
 * A bridge web view that turns on JavaScript and DOM storage in every constructor. It wraps any
 * content passed to loadDataWithBaseURL in the template held in Sp.cuotiTemplate.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.util.AttributeSet
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.widget.bridge.LnBridgeWebView

class CuotiWebView : LnBridgeWebView {
    constructor(context: Context) : super(context) {
        initSettings(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSettings(context)

    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    ) {
        initSettings(context)
    }

    private fun initSettings(context: Context) {
        this.settings.javaScriptEnabled = true
        this.settings.domStorageEnabled = true
    }

    /**
     * Every $$content$$ in the template is replaced. For example, the template
     * <div>$$content$$</div> with the data <b>1</b> sends <div><b>1</b></div> to the page.
     */
    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        // wrap the content in the stored template when one is available
        super.loadDataWithBaseURL(baseUrl,
            if( Sp.cuotiTemplate.length!=0)
            Sp.cuotiTemplate.replace("\$\$content\$\$", data)
            else data
            , mimeType, encoding, historyUrl)
    }
}
