package com.garvivex.learneasy.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import g3.h_2
import app.learn.WxShareHelper
import h3.b_2

/**
 * 微信图片分享 Target
 */
class WxShareImageTarget(
    private val fragment: WebFragment,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : h_2<Bitmap>() {
    override fun i(bitmap: Bitmap, transition: b_2<in Bitmap>?) {
        WxShareHelper.shareImage(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", title, desc, bitmap, scene)
    }
    
    override fun g(errorDrawable: Drawable?) {
        super.g(errorDrawable)
        ToastUtils.s("分享失败")
    }
}
