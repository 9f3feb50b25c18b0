/*
 * View contract: loading control, a Context, and an optional error hook.
 */
package com.garvivex.common.base

import android.content.Context

interface IBaseView {
    fun showLoading()

    fun dismissLoading()

    fun getContext(): Context

    fun bizError(message: String, code: Int) {
    }
}
