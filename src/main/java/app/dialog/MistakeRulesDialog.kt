/*
 * Shows a fixed rules layout as a dialog that the back press can cancel but an outside touch
 * cannot. Its close view dismisses it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.garvivex.learneasy.R

class MistakeRulesDialog(context: Context)
    : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.layout_cuoti_guize_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
    }
}
