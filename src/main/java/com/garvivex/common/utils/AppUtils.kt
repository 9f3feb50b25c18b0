/*
 * Reads the app's version name, or "" when it cannot be read.
 */
package com.garvivex.common.utils

import android.content.Context

object AppUtils {
    /** The app's versionName. */
    fun getVerName(context: Context): String = Kits.Package.getVersionName(context)
}
