/*
 * Boolean function object that returns whatever the activity reports about whether its print
 * preview guide can be shown.
 */
package com.garvivex.learneasy.ui.activity

class AttemptGuideShowableCheck(private val activity: PrintPreviewActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        return activity.isPrintPreviewGuideShowable()
    }
}
