/*
 * Glide target for link shares, where the bitmap loaded from imgUrl is only a thumbnail. shareLink
 * runs with that bitmap on success and with null on failure, with the same link, title, desc and
 * scene either way.
 */
package com.garvivex.learneasy.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import util.WeChatShareHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 微信链接分享 Target
 */
class WxShareLinkTarget(

    private val fragment: WebFragment,
    private val link: String,
    private val title: String,
    private val desc: String,
    private val scene: Int
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        WeChatShareHelper.shareLink(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", link, title, desc, bitmap, scene)
    }
    
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // A missing or broken imgUrl still shares the link, only without a thumbnail.
        WeChatShareHelper.shareLink(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", link, title, desc, null, scene)
    }
}
