/*
 * Converts between dp, sp and pixels using the density values from DisplayMetrics, with overloads
 * that take either a Context or Resources.
 */
package com.garvivex.common.utils

import android.content.Context
import android.content.res.Resources

object DensityUtils {
    /**
     * dp转为px
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 and then calling toInt, which truncates toward zero, rounds positive results
        // to the nearest integer: 10dp at density 2.75 gives 27.5 + 0.5 = 28px, while a negative
        // result such as -27.5 becomes -27.
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * px转为dp
     */
    fun pxToDp(context: Context, pxValue: Float): Int {
        val density = context.resources.displayMetrics.density
        return (pxValue / density + 0.5f).toInt()
    }

    /**
     * px转为sp
     */
    fun pxToSp(resources: Resources, pxValue: Float): Int {
        // scaledDensity includes the user's font scale, so sp results change with that setting.
        val scaledDensity = resources.displayMetrics.scaledDensity
        return (pxValue / scaledDensity + 0.5f).toInt()
    }


    /**
     * sp转为px
     */
    fun spToPx(resources: Resources, spValue: Float): Int {
        val scaledDensity = resources.displayMetrics.scaledDensity
        return (spValue * scaledDensity + 0.5f).toInt()
    }

    /**
     * dp转为px
     */
    fun dpToPx(resources: Resources, dpValue: Float): Int {
        val density = resources.displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * px转为dp
     */
    fun pxToDp(resources: Resources, pxValue: Float): Int {
        val density = resources.displayMetrics.density
        return (pxValue / density + 0.5f).toInt()
    }
}
