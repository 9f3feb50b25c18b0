/*
 * Null-tolerant list helpers, where a null list counts as having no elements, plus a fragment
 * helper. The helper opens a group-join link through an external app's URI scheme and returns
 * whether an activity was started.
 */
package com.garvivex.common.view

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils

/**
 * 解析可空List
 */
fun <T> List<T>?.getChild(position: Int): T? {

    // Null for a null list, a negative position or a position at or past the end.
    return if (this != null && position >= 0 && this.size >= position + 1) {
        this[position]
    }else {
        null
    }

}

/**
 * True for both a null list and an empty one; isNotNull is its exact negation.
 */
fun List<*>?.isNull(): Boolean {
    return if (this == null) {
        true
    } else {
        this.isEmpty()
    }
}

fun List<*>?.isNotNull(): Boolean {
    return if (this != null) {
        !this.isEmpty()
    } else {
        false
    }
}

fun Fragment.joinQQGroup(key: String): Boolean {
    val intent = Intent()
    intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
    // startActivity throws when no installed app handles the scheme. The catch turns that into a
    // short toast and a false result instead of a crash.
    return try {
        startActivity(intent)
        true
    } catch (e: Exception) { // 未安装手Q或安装的版本不支持
        ToastUtils.showShort("未安装手机QQ或安装的版本不支持")
        false
    }
}
