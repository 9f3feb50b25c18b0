/*
 * Dialog callback whose confirm does nothing and whose cancel copies the activity's word URL to
 * the clipboard, then shows a short success toast.
 */
package com.garvivex.learneasy.ui.activity

import app.dialog.DialogCallback
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils

class ClipboardCopyListener(private val activity: PrintPreviewActivity) : DialogCallback {
    override fun onConfirm() {
    }

    override fun onCancel() {
        ClipboardUtils.copyText(activity.getWordUrl())
        ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
    }
}
