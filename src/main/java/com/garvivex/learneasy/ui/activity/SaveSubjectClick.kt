/*
 * Fires the click listener of NewMatchActivity's saveSubject TextView, which is looked up by id on
 * each invocation.
 */
package com.garvivex.learneasy.ui.activity

import android.widget.TextView
import com.garvivex.learneasy.R

internal class SaveSubjectClick(
    private val activity: NewMatchActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.saveSubject).performClick()
    }
}
