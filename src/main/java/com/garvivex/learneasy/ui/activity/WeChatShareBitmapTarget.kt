package com.garvivex.learneasy.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ToastUtils
import g3.h_2
import h3.b_2
import util.WeChatShareHelper

class WeChatShareBitmapTarget(
    private val activity: LnWebViewActivity,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : h_2<Bitmap>() {
    /**
     * Called with the loaded bitmap, which is shared as an image.
     */
    override fun i(bitmap: Bitmap, transition: b_2<in Bitmap>?) {
        WeChatShareHelper.shareBitmap(activity, "YOUR_WECHAT_APP_ID", title, desc, bitmap, scene)
    }

    /**
     * If the image fails to load, nothing is shared and only a failure toast is shown.
     */
    override fun g(errorDrawable: Drawable?) {
        super.g(errorDrawable)
        ToastUtils.s("分享失败")
    }
}
