/*
 * Callbacks that report the stages of navigating from one Activity to a target class.
 */
package com.garvivex.common.router

import android.app.Activity

interface RouterCallback {

    fun onBefore(from: Activity, to: Class<*>)

    fun onNext(from: Activity, to: Class<*>)

    fun onError(from: Activity, to: Class<*>, throwable: Throwable)

}
