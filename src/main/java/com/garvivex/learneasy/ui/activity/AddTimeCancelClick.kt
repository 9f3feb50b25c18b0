/*
 * Hides the activity's loading indicator and shares the file at the given path through the system
 * share sheet with a wildcard content type. It then records the "print_word_vip" tracking event.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.common.utils.TrackEventUtil
import share.FileProviderHelper
import share.ShareIntentBuilder
import java.io.File

// 生成内容取消
internal class AddTimeCancelClick(private val activity: ZiCiPrintPreviewActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.dismissLoading()
        val shareIntent = ShareIntentBuilder.ShareIntentBuilderSetup(activity)
            .setContentType("*/*")
            .setShareFileUri(FileProviderHelper.getFileUri(activity, "*/*", File(path)))
            .setTitle("share")
            .build()
        shareIntent.shareBySystem()
        TrackEventUtil.onTrack(activity, "print_word_vip")
    }
}
