/*
 * Builds and shows the app's MaterialDialog popups as extension functions on AppCompatActivity or
 * Fragment: a two-button popup with an optional ad image, two bottom-sheet share pickers, a
 * printer notice with highlighted text, and three common dialogs. Each show function inflates a
 * custom layout, fills its views, wires clickable views to private handlers that call the caller's
 * callback and dismiss, then calls show inside a try that silently drops any exception. The red,
 * spannable and fragment variants share the commonDialog slot, so a call made while it is filled
 * reshows the held dialog and ignores the new arguments. The other dialogs are local and handed to
 * dismissOnLifecycle.
 */
package app.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bumptech.glide.Glide
import com.garvivex.learneasy.R
import com.garvivex.learneasy.dialog.dismissOnLifecycle
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.utils.ActionManager
import org.jetbrains.anko.imageResource

/**
 * Single slot shared by showRedContentDialog, showSpannableContentDialog and
 * showFragmentCommonDialog, so only one of these dialogs exists at a time. It holds a dialog built
 * on an Activity, which is why the lint check is suppressed. The six red/spannable/fragment
 * click handlers below reset it to null, and so does any dismissal of the held dialog.
 */
@SuppressLint("StaticFieldLeak")
private var commonDialog: MaterialDialog? = null

/**
 * 弹窗CallBack回掉
 */
fun AppCompatActivity.showPopupDialog(
    content: String, leftStr: String, rightStr: String,
    imgResource: Int, adUIProcess: PopupSus?,
    onClickListener: DialogCallback,
    onConfirmViewReady: ((View) -> Unit)? = null
) {
    // Returns before building anything when the activity is already finishing, so no dialog is
    // attached to a window that is going away.
    if (isFinishing) return
    // Back press and outside touches cannot close it, so only the buttons or dismissOnLifecycle
    // end it.
    val dialog = MaterialDialog(this)
        .cancelable(false)
        .cancelOnTouchOutside(false)
        .cornerRadius(10f)
        .customView(R.layout.layout_dialog)
        .dismissOnLifecycle(this)
    val view = dialog.getCustomView()
    val cardAdView = view.findViewById<ViewGroup>(R.id.card_adView)
    // The ad card shows only when a PopupSus is given; Glide loads its image asynchronously, and a
    // tap passes its action to ActionManager through onAdClick.
    if (adUIProcess != null) {
        cardAdView.visibility = View.VISIBLE
        val adView = view.findViewById<ImageView>(R.id.adView)
        adView.visibility = View.VISIBLE
        Glide.with(adView.context).load(adUIProcess.image).into(adView)
        adView.setOnClickListener { v -> onAdClick(this, adUIProcess, v) }
    } else {
        cardAdView.visibility = View.GONE
    }
    view.findViewById<TextView>(R.id.tvContent).text = content
    view.findViewById<TextView>(R.id.tvCancel).text = leftStr
    // tvConfirm is fetched as nullable and every later use is null-safe, so a layout without it
    // still shows: its text, click handler and ready callback are simply skipped.
    val confirmView = view.findViewById<TextView?>(R.id.tvConfirm)
    confirmView?.text = rightStr
    // An imgResource of 0 means no logo, and ivLogo keeps whatever visibility the layout gives it.
    if (imgResource != 0) {
        val logo = view.findViewById<ImageView>(R.id.ivLogo)
        logo.visibility = View.VISIBLE
        logo.imageResource = imgResource
    }
    // Both button handlers call the callback before dismissing, so the callback runs while the
    // dialog is still showing.
    view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { v -> onPopupCancelClick(onClickListener, dialog, v) }
    confirmView?.setOnClickListener { v -> onPopupConfirmClick(onClickListener, dialog, v) }
    // show and the post share one try, so if show throws the ready callback is never queued.
    try {
        dialog.show()
        // post delays the ready callback until after show has attached the dialog, so the receiver
        // gets a confirm view that is already in a window.
        confirmView?.post { notifyConfirmViewReady(onConfirmViewReady, confirmView) }
    } catch (_: Exception) {}
}

/**
 * Opens the popup's configured action in the given activity.
 */
private fun onAdClick(activity: AppCompatActivity, sus: PopupSus, view: View?) {
    ActionManager.openAction(activity, sus.action)
}

private fun onPopupCancelClick(onClickListener: DialogCallback, myDialog: MaterialDialog, view: View?) {
    onClickListener.onConfirm()
    myDialog.dismiss()
}

private fun onPopupConfirmClick(onClickListener: DialogCallback, myDialog : MaterialDialog, view: View?) {
    onClickListener.onCancel()
    myDialog.dismiss()
}

/**
 * Runs from the post in showPopupDialog and does nothing when no ready callback was supplied.
 */
private fun notifyConfirmViewReady(onConfirmViewReady: ((View) -> Unit)?, confirmView: View?) {
    if (onConfirmViewReady != null) {
        onConfirmViewReady(confirmView!!)
    }
}

/**
 * 分享弹窗回掉
 */
fun AppCompatActivity.showPaperShareDialog(itemOnClickListener: ActionCallbacks) {
    if (isFinishing) {
        return
    }
    // WRAP_CONTENT makes the bottom sheet as tall as the share layout; the cancel flags are left
    // at the library defaults.
    val sharePaperDialog: MaterialDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        .customView(R.layout.layout_paper_share)
        .dismissOnLifecycle(this)
    val view = sharePaperDialog.getCustomView()
    // The three rows map, in order, to the primary, secondary and tertiary actions of
    // ActionCallbacks; each handler calls its action and then dismisses.
    view.findViewById<RelativeLayout>(R.id.rlPdf).setOnClickListener { v -> onPaperPdfClick(itemOnClickListener, sharePaperDialog, v) }
    view.findViewById<RelativeLayout>(R.id.rlImage).setOnClickListener { v -> onPaperImageClick(itemOnClickListener, sharePaperDialog, v) }
    view.findViewById<RelativeLayout>(R.id.rlDownload).setOnClickListener { v -> onPaperDownloadClick(itemOnClickListener, sharePaperDialog, v) }
    try {
        sharePaperDialog.show()
    } catch (_: Exception) {}
}

private fun onPaperPdfClick(itemOnClickListener: ActionCallbacks, sharePaperDialog: MaterialDialog, view: View?) {
    itemOnClickListener.onPrimaryAction()
    sharePaperDialog.dismiss()
}

private fun onPaperImageClick(itemOnClickListener: ActionCallbacks, sharePaperDialog: MaterialDialog, view: View?) {
    itemOnClickListener.onSecondaryAction()
    sharePaperDialog.dismiss()
}

private fun onPaperDownloadClick(itemOnClickListener: ActionCallbacks, sharePaperDialog: MaterialDialog, view: View?) {
    itemOnClickListener.onTertiaryAction()
    sharePaperDialog.dismiss()
}

fun AppCompatActivity.showPrinterUnsupportedDialog(goExportCallback: () -> Unit) {
    if (isFinishing) {
        return
    }
    // Back press closes this dialog but outside taps do not.
    val dialog = MaterialDialog(this)
        .cancelable(true)
        .cancelOnTouchOutside(false)
        .cornerRadius(10f)
        .customView(R.layout.layout_printer_unsupported_direct_print_dialog)
        .dismissOnLifecycle(this)
    val view = dialog.getCustomView()
    val desc = "可以点击「导出PDF」到品牌小程序或电脑打印"
    val descSpannable = SpannableString(desc)
    val pdfKey = "「导出PDF」"
    // The highlight is found by searching rather than fixed offsets, so editing desc keeps it
    // aligned; if pdfKey is missing, start is -1 and the text shows plain.
    val start = desc.indexOf(pdfKey)
    if (start >= 0) {
        // end is exclusive: for a key at index 5 with length 7 the span covers indices 5 to 11.
        val end = start + pdfKey.length
        // Colour and bold are applied over the same range, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the spans.
        descSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#3B82F6")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        descSpannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    view.findViewById<TextView>(R.id.tvDesc).text = descSpannable
    // Close and the acknowledge button both only dismiss; neither calls goExportCallback.
    view.findViewById<TextView>(R.id.tvClose).setOnClickListener { v -> onPrinterCloseClick(dialog, v) }
    view.findViewById<TextView>(R.id.tvKnow).setOnClickListener { v -> onPrinterKnowClick(dialog, v) }
    view.findViewById<TextView>(R.id.tvGoExport).setOnClickListener { v -> onPrinterGoExportClick(dialog, goExportCallback, v) }
    try {
        dialog.show()
    } catch (_: Exception) {}
}

private fun onPrinterCloseClick(dialog: MaterialDialog, view: View?) {
    dialog.dismiss()
}

private fun onPrinterKnowClick(dialog: MaterialDialog, view: View?) {
    dialog.dismiss()
}

/**
 * Dismisses first, so the export flow starts with the dialog already closing.
 */
private fun onPrinterGoExportClick(dialog: MaterialDialog, goExportCallback: () -> Unit, view: View?) {
    dialog.dismiss()
    goExportCallback()
}

/**
 * 显示带红色文本的对话框
 */
fun AppCompatActivity.showRedContentDialog(title: String, content: String, leftStr: String, rightStr: String, onClickListener: DialogCallback) {
    // Builds only when the shared slot is empty; otherwise it falls through and reshows the held
    // dialog with its earlier title, content and callback.
    if (commonDialog == null && !isFinishing) {
        commonDialog = MaterialDialog(this)
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .cornerRadius(10f)
            .customView(R.layout.layout_common_dialog)
            .dismissOnLifecycle(this)
            .onDismiss { if (commonDialog === it) commonDialog = null }

        // run works on the slot itself, and the null check on getCustomView skips filling if no
        // custom view is present.
        commonDialog?.run {
            val view = getCustomView()
            if (view != null) {
                view.findViewById<TextView>(R.id.tvTitle).text = title
                // This variant hides tvContent and shows the content in tvRed, which the other
                // users of the same layout leave untouched.
                view.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
                val redView = view.findViewById<TextView>(R.id.tvRed)
                redView.visibility = View.VISIBLE
                redView.text = content
                view.findViewById<TextView>(R.id.tvCancel).text = leftStr
                view.findViewById<TextView>(R.id.tvConfirm).text = rightStr
                view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { v -> onRedCancelClick(onClickListener, v) }
                view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { v -> onRedConfirmClick(onClickListener, v) }
            }
        }
    }
    
    // Reached both for a freshly built dialog and for one already held in the slot.
    try {
        commonDialog?.show()
    } catch (_: Exception) {}
}

/**
 * Clearing the slot right after dismiss, as well as in onDismiss, means the next show call builds
 * a new dialog.
 */
private fun onRedCancelClick(onClickListener: DialogCallback, view: View?) {
    onClickListener.onCancel()
    commonDialog?.dismiss()
    commonDialog = null
}

private fun onRedConfirmClick(onClickListener: DialogCallback, view: View?) {
    onClickListener.onConfirm()
    commonDialog?.dismiss()
    commonDialog = null
}

/**
 * 文件分享弹窗
 */
fun AppCompatActivity.showFileShareDialog(itemOnClickListener: DialogCallback, supportPdf: Boolean, supportWord: Boolean) {
    if (isFinishing) {
        return
    }
    val shareDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        .customView(R.layout.layout_file_share)
        .dismissOnLifecycle(this)
    val view = shareDialog.getCustomView()
    val rlWord = view.findViewById<RelativeLayout>(R.id.rlWord)
    val rlPdf = view.findViewById<RelativeLayout>(R.id.rlPdf)
    val line = view.findViewById<View>(R.id.line)
    // The divider shows only when both rows are visible; for example, supportPdf true and
    // supportWord false hides the line and shows only rlPdf.
    if (supportPdf && supportWord) {
        line.visibility = View.VISIBLE
    } else {
        line.visibility = View.GONE
    }
    // doc
    if (supportWord) {
        // A hidden row gets no click listener, so it can never fire its callback.
        rlWord.visibility = View.VISIBLE
        rlWord.setOnClickListener { v -> onFileWordClick(itemOnClickListener, shareDialog, v) }
    } else {
        rlWord.visibility = View.GONE
    }
    // pdf
    if (supportPdf) {
        rlPdf.visibility = View.VISIBLE
        rlPdf.setOnClickListener { v -> onFilePdfClick(itemOnClickListener, shareDialog, v) }
    } else {
        rlPdf.visibility = View.GONE
    }
    try {
        shareDialog.show()
    } catch (_: Exception) {}
}

/**
 * The Word row reports through onConfirm and the PDF row through onCancel, so the same
 * DialogCallback carries both choices.
 */
private fun onFileWordClick(itemOnClickListener: DialogCallback, shareDialog: MaterialDialog, view: View?) {
    itemOnClickListener.onConfirm()
    shareDialog.dismiss()
}

private fun onFilePdfClick(itemOnClickListener: DialogCallback, shareDialog: MaterialDialog, view: View?) {
    itemOnClickListener.onCancel()
    shareDialog.dismiss()
}

/**
 * 显示带格式化内容的对话框
 */
fun AppCompatActivity.showSpannableContentDialog(title: String, content: String, leftStr: String, rightStr: String, strs: List<SpannableString>?, onClickListener: DialogCallback) {
    if (commonDialog == null && !isFinishing) {
        val dialog = MaterialDialog(this)
        // The fresh dialog is configured and stored in the shared slot in one chain; onDismiss
        // clears the slot only if it still holds this dialog.
        commonDialog = dialog
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .cornerRadius(10f)
            .customView(R.layout.layout_common_dialog)
            .dismissOnLifecycle(this)
            .onDismiss { if (commonDialog === it) commonDialog = null }

        commonDialog?.run {
            val view = getCustomView()
            if (view != null) {
                view.findViewById<TextView>(R.id.tvTitle).text = title
                val contentView = view.findViewById<TextView>(R.id.tvContent)
                contentView.text = content
                // Lets long content scroll inside the TextView itself.
                contentView.movementMethod = ScrollingMovementMethod.getInstance()
                view.findViewById<TextView>(R.id.tvCancel).text = leftStr
                view.findViewById<TextView>(R.id.tvConfirm).text = rightStr
                
                view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { v -> onSpannableCancelClick(onClickListener, v) }
                view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { v -> onSpannableConfirmClick(onClickListener, v) }
                
                // Spannables are appended after the plain content in list order; a null or empty
                // list leaves the text plain and keeps the scrolling method.
                if (!strs.isNullOrEmpty()) {
                    strs.forEach { spannable ->
                        contentView.append(spannable)
                    }
                    // LinkMovementMethod makes clickable spans in the appended text respond to
                    // taps, and since it extends ScrollingMovementMethod the content still
                    // scrolls.
                    contentView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }
    
    try {
        commonDialog?.show()
    } catch (_: Exception) {}
}

/**
 * 在Fragment中显示普通弹窗
 */
fun Fragment.showFragmentCommonDialog(title: String, content: String, leftStr: String, rightStr: String, onClickListener: DialogCallback) {
    // A fragment that is not attached has no activity, so nothing is shown.
    val activity = activity ?: return
    if (commonDialog == null && !activity.isFinishing) {
        // The activity supplies the dialog's context, while dismissOnLifecycle is given the
        // fragment itself rather than the activity.
        commonDialog = activity.run {
            MaterialDialog(this)
                .cancelable(false)
                .cancelOnTouchOutside(false)
                .cornerRadius(10f)
                .customView(R.layout.layout_common_dialog)
                .dismissOnLifecycle(this@showFragmentCommonDialog)
                .onDismiss { if (commonDialog === it) commonDialog = null }
        }

        // Filling is the same as the red variant except the content goes into tvContent.
        commonDialog?.run {
            val view = getCustomView()
            if (view != null) {
                view.findViewById<TextView>(R.id.tvTitle).text = title
                view.findViewById<TextView>(R.id.tvContent).text = content
                view.findViewById<TextView>(R.id.tvCancel).text = leftStr
                view.findViewById<TextView>(R.id.tvConfirm).text = rightStr
                view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { v -> onFragmentCancelClick(onClickListener, v) }
                view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { v -> onFragmentConfirmClick(onClickListener, v) }
            }
        }
    }
    
    // As in the other shared-slot variants, a dialog already held is reshown unchanged.
    try {
        commonDialog?.show()
    } catch (_: Exception) {}
}

/**
 * Calls the callback, then dismisses the shared dialog and empties the slot so a later call can
 * build a new one.
 */
private fun onFragmentCancelClick(onClickListener: DialogCallback, view: View?) {
    onClickListener.onConfirm()
    commonDialog?.dismiss()
    commonDialog = null
}

/**
 * Same order as the cancel handler: callback first, then dismiss, then clear the slot.
 */
private fun onFragmentConfirmClick(onClickListener: DialogCallback, view: View?) {
    onClickListener.onCancel()
    commonDialog?.dismiss()
    commonDialog = null
}

/**
 * Calls the callback before dismissing, then clears the slot explicitly, just like the red and
 * fragment handlers.
 */
private fun onSpannableCancelClick(onClickListener: DialogCallback, view: View?) {
    onClickListener.onConfirm()
    commonDialog?.dismiss()
    commonDialog = null
}

/**
 * Clearing the slot here matches onDismiss, so the next showSpannableContentDialog builds with
 * fresh arguments.
 */
private fun onSpannableConfirmClick(onClickListener: DialogCallback, view: View?) {
    onClickListener.onCancel()
    commonDialog?.dismiss()
    commonDialog = null
}
