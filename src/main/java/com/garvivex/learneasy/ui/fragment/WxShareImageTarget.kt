/*
 * Glide target for image shares. It receives the bitmap loaded from the share's imgUrl and passes
 * it, with the title, desc and scene given at construction, to WeChatShareHelper.shareBitmap. A
 * failed load shares nothing and shows a short toast instead.
 */
package com.garvivex.learneasy.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.SimpleTarget
import util.WeChatShareHelper
import com.bumptech.glide.request.transition.Transition

/**
 * 微信图片分享 Target
 */
class WxShareImageTarget(
    private val fragment: WebFragment,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        WeChatShareHelper.shareBitmap(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", title, desc, bitmap, scene)
    }
    
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // The toast text tells the user that sharing failed.
        ToastUtils.showShort("分享失败")
    }
}
