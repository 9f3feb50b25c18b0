/*
 * Glide target that, once the thumbnail bitmap is ready, shares the stored link, title and
 * description to the given WeChat scene through WeChatShareHelper.shareLink.
 */
package com.garvivex.learneasy.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import util.WeChatShareHelper

// Shares the link with the loaded thumbnail, or without one if loading fails.
class WeChatLinkShareTarget(
    private val activity: LnWebViewActivity,
    private val link: String,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        WeChatShareHelper.shareLink(activity, "YOUR_WECHAT_APP_ID", link, title, desc, bitmap, scene)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // On failure the share still goes out with a null thumbnail, so a broken image never
        // blocks the link share. Both paths pass the same app id literal.
        WeChatShareHelper.shareLink(activity, "YOUR_WECHAT_APP_ID", link, title, desc, null, scene)
    }
}
