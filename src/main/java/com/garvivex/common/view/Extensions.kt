/*
 * Small view and context helpers: size and duration text, dp/px conversion, toast display with a
 * keyword filter, and click debouncing. Each showToast variant first asks
 * shouldSuppressBackendToast. A suppressed message returns a Toast that is never shown, so every
 * caller still gets a Toast back.
 */
package com.garvivex.common.view

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.garvivex.common.BaseApplication

/**
 * 上下文的扩展类
 */

fun  Context.dataFormat(total: Long): String {
    // Integer division drops the partial kilobyte first. For 1,572,864 bytes that gives 1536 KB,
    // which is not under 512, so it shows as 1536/1024 = 1.5 MB rounded to two decimals. For
    // 300,000 bytes it gives 292 KB, shown as "292 KB".
    val type = 1024
    val value = ((total / type).toInt()).toDouble()
    return if (value < type/2) {
        "${value.toInt()} KB"
    } else {
        "${Math.round((value / type) * 100).toDouble() / 100} MB"
    }
}

/**
 * 获取dip转px
 *
 * @param dipValue
 * @return
 */
fun View.dip2px(dipValue: Float): Int {
    // Adding 0.5 before truncating rounds positive values to the nearest pixel: at density 2.75,
    // 10dp gives 27.5 + 0.5, which becomes 28.
    return (dipValue * resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * 获取px转dip
 *
 * @param pxValue
 * @return
 */
fun View.px2dip(pxValue: Float): Int {
    return (pxValue / resources.displayMetrics.density + 0.5f).toInt()
}

fun durationFormat(duration: Long?): String {
    // A null duration throws at the !!. Minutes are not capped at 59, and a part below 10 gets a
    // leading zero: 65 gives 01' 05'', and 754 gives 12' 34''.
    val min: Long = duration!! / 60
    val sec: Long = duration % 60
    return if (min <= 9) {
        if (sec <= 9) {
            "0" + min + "' 0" + sec + "''"
        } else {
            "0" + min + "' " + sec + "''"
        }
    } else {
        if (sec <= 9) {
            min.toString() + "' 0" + sec + "''"
        } else {
            min.toString() + "' " + sec + "''"
        }
    }
}
/**
 * 后台业务错误自动 toast（例如“重复提交，请稍后再试”等）不应由前端展示，
 * 这里通过关键字判断。
 */
fun shouldSuppressBackendToast(content: String?): Boolean {
    // Null content is never suppressed; the test is a plain substring match after trimming.
    val trimmed = content?.trim() ?: return false
    return trimmed.contains("重复提交")
}

fun Fragment.showToast(content: String): Toast {
    if (shouldSuppressBackendToast(content)) {
        return Toast(BaseApplication.context)
    }
    // A detached fragment has no activity, so the application context is used instead.
    val toast = Toast.makeText(activity?.applicationContext ?: BaseApplication.context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun Context.showToast(content: String): Toast {
    if (shouldSuppressBackendToast(content)) {
        return Toast(BaseApplication.context)
    }
    val toast = Toast.makeText(BaseApplication.context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/** The same toast for callers that hold a context but are not one (dialogs, callbacks). */
@JvmName("showToastFor")
fun showToast(context: Context, content: String): Toast = context.showToast(content)

/** Runs [action] on a click, ignoring clicks within [interval] ms of the last one it ran. */
fun View.clickNoRepeat(interval: Long = 500L, action: (View) -> Unit) {
    // lastTime lives in this closure, so each call installs a listener with its own timer,
    // replacing any earlier click listener. The first click always runs because the timer starts
    // at zero.
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastTime >= interval) {
            lastTime = now
            action(it)
        }
    }
}
