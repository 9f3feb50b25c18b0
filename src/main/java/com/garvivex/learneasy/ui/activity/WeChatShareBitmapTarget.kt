/*
 * Glide target for sharing an image to WeChat. When the bitmap loads, it is sent with the title,
 * description and scene through WeChatShareHelper.shareBitmap. If loading fails, nothing is shared
 * and a short toast is shown instead.
 */
package com.garvivex.learneasy.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import util.WeChatShareHelper

class WeChatShareBitmapTarget(
    private val activity: LnWebViewActivity,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        WeChatShareHelper.shareBitmap(activity, "YOUR_WECHAT_APP_ID", title, desc, bitmap, scene)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // super runs first so SimpleTarget's default failure handling still applies.
        super.onLoadFailed(errorDrawable)
        ToastUtils.showShort("分享失败")
    }
}
