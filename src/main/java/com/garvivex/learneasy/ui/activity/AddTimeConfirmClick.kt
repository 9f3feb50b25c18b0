/*
 * Receives the path of a generated file and hides the activity's loading indicator. When the
 * activity's isShareAsPdf flag is set, it passes the file to the activity's print routine in its
 * current portraitMode. Otherwise it shares the file through the system share sheet with a
 * wildcard content type.
 */
package com.garvivex.learneasy.ui.activity

import share.FileProviderHelper
import share.ShareIntentBuilder
import java.io.File

// 生成内容确认
internal class AddTimeConfirmClick(private val activity: ZiCiPrintPreviewActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.dismissLoading()
        if (activity.isShareAsPdf) {
            activity.callPrintFile(path, activity.portraitMode)
        } else {
            val shareIntent = ShareIntentBuilder.ShareIntentBuilderSetup(activity)
                .setContentType("*/*")
                .setShareFileUri(FileProviderHelper.getFileUri(activity, "*/*", File(path)))
                .setTitle("share")
                .build()
            shareIntent.shareBySystem()
        }
    }

}
