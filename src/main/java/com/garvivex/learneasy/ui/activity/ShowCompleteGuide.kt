/*
 * Shows the completion step of the new-user guide anchored on the given view. It passes a
 * ConfirmViewClick so the guide can trigger that view's own click.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import com.garvivex.learneasy.utils.NewUserGuideManager

internal class ShowCompleteGuide(
    private val activity: NewMatchActivity
) : (View) -> Unit {
    override fun invoke(confirmView: View) {
        NewUserGuideManager.showCompleteGuide(
            activity,
            confirmView,
            ConfirmViewClick(confirmView)
        )
    }
}
