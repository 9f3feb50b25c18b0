package com.garvivex.learneasy.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.learn.WxShareHelper
import g3.h_2
import h3.b_2

/**
 * 微信链接分享 Target
 */
class WxShareLinkTarget(

    private val fragment: WebFragment,
    private val link: String,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : h_2<Bitmap>() {
    override fun i(bitmap: Bitmap, transition: b_2<in Bitmap>?) {
        WxShareHelper.shareLink(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", link, title, desc, bitmap, scene)
    }
    
    override fun g(errorDrawable: Drawable?) {
        super.g(errorDrawable)
        WxShareHelper.shareLink(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", link, title, desc, null, scene)
    }
}
