/*
 * Shows a dialog where the user picks a printer from queryModel.printers, either by typing into an
 * input that filters a drop-down list or by tapping the arrow icon to open the list. onCreate
 * preselects a printer and wires the tip link, example image, confirm button and text watcher. The
 * PopupWindow and its adapter are created on first need and then reused. Both read
 * selectedPrinter: the adapter to highlight rows, updateExampleView to load the tutorial title and
 * image. Three flags govern the callbacks: finished, cancelOnDismiss, and keyboardVisible with
 * focusRequested; the keyboard listener lives only between onStart and onStop.
 */
package com.garvivex.learneasy.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.utils.ActionManager

import app.learn.DensityConverter

class QueryCompatDialog(
    private val hostContext: Context,
    private val queryModel: QueryCompatModel
) : Dialog(hostContext, R.style.CustomDialog) {

    /**
     * Receives the chosen printer; only the confirm button calls it, and it does so before the
     * dialog dismisses.
     */
    interface OnPrinterSelectedListener {
        fun onPrinterSelected(printerModel: QueryCompatModel.PrinterModel)
    }

    private var resultListener: OnPrinterSelectedListener? = null
    private var finishCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Created lazily by createPopupWindow; its own dismiss listener resets the input's selected
     * state and the arrow icon.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Its list is replaced with setNewInstance whenever the input text changes or the icon is
     * tapped.
     */
    private var adapter: BaseQuickAdapter<QueryCompatModel.PrinterModel, BaseViewHolder>? = null
    private var selectedPrinter: QueryCompatModel.PrinterModel? = null
    /**
     * Kept so detachKeyboardListener removes the listener from the same view it was added to.
     */
    private var decorView: View? = null
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last measured keyboard state, so only a shown-to-hidden transition triggers anything.
     */
    private var keyboardVisible = false
    /**
     * Set when the text changes while the input has focus; the keyboard-hidden handler acts only
     * when it is set, then clears it.
     */
    private var focusRequested = false
    /**
     * Guards notifyFinished so finishCallback runs at most once per dialog instance.
     */
    private var finished = false
    /**
     * Cleared by markConfirmed; while true, dismissing the dialog counts as a cancel.
     */
    private var cancelOnDismiss = true

    fun setOnResultListener(listener: OnPrinterSelectedListener) {
        this.resultListener = listener
    }

    fun setFinishCallback(listener: (() -> Unit)?) {
        this.finishCallback = listener
    }

    fun setCancelCallback(listener: (() -> Unit)?) {
        this.cancelCallback = listener
    }

    fun setDismissCallback(listener: (() -> Unit)?) {
        this.dismissCallback = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_query_compat_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window?.setDimAmount(0.42f)
        val prefix = "打印位置不在格子里跟打印机有关系，请选择您使用的打印机，如不在列表中，请联系客服解决："
        val tip = SpannableString("$prefix")
        val target = "联系客服"
        // indexOf returns -1 when the target phrase is absent; then no span is added and the tip
        // stays plain text.
        val start = prefix.indexOf(target)
        if (start >= 0) {
            val end = start + target.length

            tip.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The link opens queryModel.action, so its destination comes from the
                        // model, not the dialog.
                        ActionManager.openAction(context, queryModel.action)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = context.resources.getColor(R.color.btn_blue_text)
                        ds.isUnderlineText = false
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_tip).text = tip
        findViewById<TextView>(R.id.tv_tip).highlightColor = Color.TRANSPARENT
        // ClickableSpan only receives taps with LinkMovementMethod set; the transparent highlight
        // above hides the tap flash.
        findViewById<TextView>(R.id.tv_tip).movementMethod = LinkMovementMethod.getInstance()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Order matters: the popup closes first, cancelCallback runs only if nobody called
        // markConfirmed, and then all three callbacks are cleared so a later dismissal invokes
        // none of them.
        setOnDismissListener {
            popupWindow?.dismiss()
            if (cancelOnDismiss) {
                cancelCallback?.invoke()
            }
            dismissCallback?.invoke()
            finishCallback = null
            cancelCallback = null
            dismissCallback = null
        }
        // With no printers this posts a dismiss for once the dialog is showing, and no other
        // listener is wired. The dismiss listener is already set, so cancelCallback still fires.
        selectedPrinter = findSelectedPrinter() ?: run {
            window?.decorView?.post { dismiss() }
            return
        }
        // This setText runs before the TextWatcher is added below, so filling in the preselected
        // name does not open the popup.
        findViewById<EditText>(R.id.tv_check_1).isSelected = false
        findViewById<EditText>(R.id.tv_check_1).setText(selectedPrinter?.name)
        findViewById<EditText>(R.id.tv_check_1).setSelection(findViewById<EditText>(R.id.tv_check_1).text?.length ?: 0)
        updateExampleView()

        // Shared by the video wrapper and the album image; does nothing when the current printer
        // has no exampleAction.
        val exampleClickListener = View.OnClickListener {
            selectedPrinter?.exampleAction?.let {
                ActionManager.openAction(context, it)
            }
        }
        findViewById<FrameLayout>(R.id.videoWrap).setOnClickListener(exampleClickListener)
        findViewById<ImageFilterView>(R.id.iv_album).setOnClickListener(exampleClickListener)
        // markConfirmed runs before dismiss so the dismiss listener skips cancelCallback.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            selectedPrinter?.let { resultListener?.onPrinterSelected(it) }
            markConfirmed()
            dismiss()
        }
        findViewById<EditText>(R.id.tv_check_1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // The item-click handler's setText also lands here and reopens the popup, which is why
            // that handler dismisses the popup right after.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditText>(R.id.tv_check_1).hasFocus()) {
                    focusRequested = true
                }
                if (popupWindow == null) {
                    createPopupWindow()
                }
                // Example: typing "hp " trims to "hp" and keeps printers whose name contains it,
                // ignoring case.
                adapter?.setNewInstance(filterPrinters(s?.toString()).toMutableList())
                if (popupWindow?.isShowing == false) {
                    showPopup()
                }
                findViewById<EditText>(R.id.tv_check_1).callOnClick()
            }

        })
        // The icon toggles the popup: a tap closes it if it is showing, and otherwise fills it and
        // opens it.
        findViewById<ImageView>(R.id.iv_icon).setOnClickListener {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
                return@setOnClickListener
            }
            if (popupWindow == null) {
                createPopupWindow()
            }
            // When the input still shows the selected name, getPrintersForInput lists every
            // printer instead of filtering by that name.
            adapter?.setNewInstance(getPrintersForInput())
            showPopup()
        }
    }

    override fun onStart() {
        super.onStart()
        attachKeyboardListener()
    }

    override fun onStop() {
        detachKeyboardListener()
        super.onStop()
    }

    /**
     * A null or blank exampleTitle falls back to the fixed title; Glide receives exampleUrl as it
     * is, even when it is null.
     */
    private fun updateExampleView() {
        val currentPrinter = selectedPrinter
        findViewById<TextView>(R.id.tv_tip_2).text =
            currentPrinter?.exampleTitle?.takeIf { it.isNotBlank() } ?: "打印教程"
        Glide.with(context)
            .load(currentPrinter?.exampleUrl)
            .into(findViewById<ImageFilterView>(R.id.iv_album))
    }

    private fun attachKeyboardListener() {
        if (keyboardListener != null) {
            return
        }
        // Prefers the host Activity's decor view and falls back to the dialog's own; if neither
        // exists, nothing is registered.
        val activity = hostContext as? Activity
        val decor = activity?.window?.decorView ?: window?.decorView ?: return
        decorView = decor
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            onKeyboardLayoutChanged(decor)
        }
        decor.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    private fun detachKeyboardListener() {
        val listener = keyboardListener ?: return
        decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        decorView = null
        keyboardListener = null
    }

    /**
     * Example: with root height 2400 the threshold is 360, so rect.bottom 1500 (gap 900) means
     * shown and rect.bottom 2350 (gap 50) means hidden.
     */
    private fun onKeyboardLayoutChanged(decorView: View) {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val rootHeight = decorView.rootView.height
        if (rootHeight <= 0) {
            return
        }
        // The keyboard counts as shown when it covers more than 15% of the root view
        val keyboardVisible = rootHeight - rect.bottom > rootHeight * 0.15f
        // Acts only on the visible-to-hidden edge after the user typed with focus, closing the
        // popup and finishing shortly after.
        if (this.keyboardVisible && !keyboardVisible && focusRequested) {
            focusRequested = false
            popupWindow?.dismiss()
            // After 180 ms this calls dismissIfShowing, which only reports finish and does not
            // close the dialog.
            findViewById<TextView>(R.id.tvConfirm).postDelayed({
                dismissIfShowing()
            }, 180)
        }
        this.keyboardVisible = keyboardVisible
    }

    private fun dismissIfShowing() {
        if (isShowing) {
            notifyFinished()
        }
    }

    /**
     * The list starts filtered by the current input text; the local decorView here is the inflated
     * popup content, not the field.
     */
    private fun createPopupWindow() {
        val decorView = LayoutInflater.from(context).inflate(R.layout.popup_selector, null)
        val recyclerView = decorView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object :
            BaseQuickAdapter<QueryCompatModel.PrinterModel, BaseViewHolder>(
                R.layout.item_printer, filterPrinters(findViewById<EditText>(R.id.tv_check_1).text?.toString()).toMutableList()
            ) {

            override fun convert(holder: BaseViewHolder, item: QueryCompatModel.PrinterModel) {
                // Rows match the selection by printerValue, so any row sharing that value is
                // highlighted.
                val selected = item.printerValue == selectedPrinter?.printerValue
                holder.setText(R.id.tv_text, item.name)
                    .setTextColor(R.id.tv_text, Color.parseColor(if (selected) "#2563EB" else "#333333"))
                holder.getView<View>(R.id.tv_check).visibility =
                    if (selected) View.VISIBLE else View.GONE
                if (selected) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_printer_item_selected)
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        recyclerView.adapter = adapter
        // Picking a row updates the selection, text and example and reports finish without a
        // confirm, so cancelOnDismiss stays true.
        adapter?.setOnItemClickListener { _, _, position ->
            val selectedPrinter = adapter?.getItem(position)
            this.selectedPrinter = selectedPrinter
            findViewById<EditText>(R.id.tv_check_1).setText(this.selectedPrinter?.name)
            updateExampleView()
            findViewById<EditText>(R.id.tv_check_1).setSelection(findViewById<EditText>(R.id.tv_check_1).text.length)
            popupWindow?.dismiss()
            notifyFinished()
        }
        // The input width is 0 before layout; in that case the popup falls back to 295 dp.
        val popupWidth = findViewById<EditText>(R.id.tv_check_1).width.takeIf { it > 0 }
            ?: DensityConverter.dp2px(context, 295)
        popupWindow = PopupWindow(decorView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Non-focusable, so the input keeps focus and the keyboard stays up while the list
            // shows.
            isFocusable = false
            isOutsideTouchable = false
            setOnDismissListener {
                findViewById<EditText>(R.id.tv_check_1).isSelected = false
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.iv_src_arrow_grey_bottom)
            }
        }
    }

    /**
     * The width is recomputed on every show because the input may have been laid out since the
     * popup was created.
     */
    private fun showPopup() {
        if (popupWindow == null) {
            createPopupWindow()
        }
        findViewById<EditText>(R.id.tv_check_1).isSelected = true
        findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.iv_src_common_arrow_up)
        val widthMatchAnchor = findViewById<EditText>(R.id.tv_check_1).width.takeIf { it > 0 }
            ?: DensityConverter.dp2px(context, 295)
        popupWindow?.width = widthMatchAnchor
        if (popupWindow?.isShowing == true) {
            return
        }
        popupWindow?.showAsDropDown(findViewById<EditText>(R.id.tv_check_1))
    }

    private fun notifyFinished() {
        if (finished) {
            return
        }
        finished = true
        finishCallback?.invoke()
    }

    fun markConfirmed() {
        cancelOnDismiss = false
    }

    /**
     * A blank keyword or the default-printer literal returns the full list; a null printers list
     * yields an empty one, and null names never match.
     */
    private fun filterPrinters(keyword: String?): List<QueryCompatModel.PrinterModel> {
        val value = keyword?.trim().orEmpty()
        if (TextUtils.isEmpty(value) || value == "默认打印机") {
            return queryModel.printers ?: emptyList()
        }
        return (queryModel.printers ?: emptyList()).filter { it.name?.contains(value, ignoreCase = true) == true }
    }

    private fun getPrintersForInput(): MutableList<QueryCompatModel.PrinterModel> {
        val text = findViewById<EditText>(R.id.tv_check_1).text?.toString()?.trim().orEmpty()
        return if (text == selectedPrinter?.name) {
            (queryModel.printers ?: emptyList()).toMutableList()
        } else {
            filterPrinters(text).toMutableList()
        }
    }

    /**
     * Example: for [A value "0" selected, B, C selected] this returns C; with no selected
     * non-default printer it returns B. It falls back to the first selected, then the first
     * printer, and returns null only for an empty list.
     */
    private fun findSelectedPrinter(): QueryCompatModel.PrinterModel? {
        val printers = queryModel.printers ?: emptyList()
        val firstNormalPrinter = printers.firstOrNull { it.selected && !isDefaultPrinter(it) }
            ?: printers.firstOrNull { !isDefaultPrinter(it) }
        return firstNormalPrinter
            ?: printers.firstOrNull { it.selected }
            ?: printers.firstOrNull()
    }

    /**
     * A printer counts as default if its value is "0" or its name contains either marker phrase.
     */
    private fun isDefaultPrinter(printer: QueryCompatModel.PrinterModel): Boolean {
        val name = printer.name.orEmpty()
        return printer.printerValue == "0" || name.contains("默认打印机") || name.contains("正常打印机")
    }

    fun getQueryModel(): QueryCompatModel = queryModel

    /**
     * These view accessors depend on the content view that onCreate sets.
     */
    fun getInputView(): View = findViewById<EditText>(R.id.tv_check_1)

    fun getConfirmView(): View = findViewById<TextView>(R.id.tvConfirm)

    /**
     * Focuses the input with the cursor at the end, then clicks the icon, which opens the list if
     * closed or closes it if already showing.
     */
    fun focusInput() {
        val inputView = findViewById<EditText>(R.id.tv_check_1)
        inputView.requestFocus()
        inputView.setSelection(inputView.text?.length ?: 0)
        findViewById<ImageView>(R.id.iv_icon).performClick()
    }
}
