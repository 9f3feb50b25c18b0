/*
 * Turns a click into one call to MemoryToastCalibrationDialog.handleCalibrationClick, passing the
 * clicked view along with the dialog, views, flag, callback and Ref holders captured at
 * construction. The Ref holders are mutable boxes, so any listener sharing the same boxes sees one
 * common value.
 */
package app.dialog

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.garvivex.learneasy.dialog.MemoryToastCalibrationDialog
import kotlin.jvm.internal.Ref

/**
 * Holds only the arguments it forwards. Its parameters are passed in the same order as they appear
 * here, with the clicked view added last.
 */
class CalibrationClickListener(
    private val dialog: MemoryToastCalibrationDialog,
    private val container: LinearLayout,
    private val inputVisibleRef: Ref.BooleanRef,
    private val valueChangedRef: Ref.BooleanRef,
    private val inputField: EditText,
    private val valueRef: Ref.DoubleRef,
    private val callback: Function1<*, *>,
    private val valueLabel: TextView,
    private val enabledFlag: Boolean,
    private val hintLabel: TextView,
    private val actionLabel: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        MemoryToastCalibrationDialog.handleCalibrationClick(
            dialog,
            container,
            inputVisibleRef,
            valueChangedRef,
            inputField,
            valueRef,
            callback,
            valueLabel,
            enabledFlag,
            hintLabel,
            actionLabel,
            view
        )
    }
}
