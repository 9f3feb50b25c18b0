package com.garvivex.common.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt

/** Status bar colour, icon contrast and root-view insets of an activity's window. */
object StatusBarUtil {

    /** Whether the content view's root leaves room for the status bar. */
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        (content?.getChildAt(0) as? ViewGroup)?.fitsSystemWindows = fitSystemWindows
    }

    /** Dark status bar icons for a light bar (true), light icons otherwise; false where the system can't. */
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        return true
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    /** [color] darkened by [alpha] (0 keeps it, 255 is black). */
    fun setColor(activity: Activity, @ColorInt color: Int, alpha: Int) {
        val a = 1 - alpha / 255f
        setStatusBarColor(activity, Color.argb(255, (Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt()))
    }
}
