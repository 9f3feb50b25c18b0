package com.garvivex.learneasy.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import g3.h_2
import h3.b_2
import util.WeChatShareHelper

// Shares the link with the loaded thumbnail, or without one if loading fails.
class WeChatLinkShareTarget(
    private val activity: LnWebViewActivity,
    private val link: String,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : h_2<Bitmap>() {
    /**
     * The thumbnail loaded, so it goes with the link.
     */
    override fun i(bitmap: Bitmap, transition: b_2<in Bitmap>?) {
        WeChatShareHelper.shareLink(activity, "YOUR_WECHAT_APP_ID", link, title, desc, bitmap, scene)
    }

    /**
     * Unlike the image share, a failed load still shares the link, with a null thumbnail.
     */
    override fun g(errorDrawable: Drawable?) {
        super.g(errorDrawable)
        WeChatShareHelper.shareLink(activity, "YOUR_WECHAT_APP_ID", link, title, desc, null, scene)
    }
}
