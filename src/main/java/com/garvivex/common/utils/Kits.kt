package com.garvivex.common.utils

import android.content.Context

object Kits {
    object Package {
        /** The app's versionName, "" when it can't be read. */
        fun getVersionName(context: Context): String = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
