/*
 * Runs each subscription's upstream on a new thread and delivers results on the Android main
 * thread.
 */
package com.garvivex.common.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewThreadMainScheduler<T> : BaseScheduler<T> {
    private constructor() : super(Schedulers.newThread(), AndroidSchedulers.mainThread()) {}
}
