/*
 * Subscribes on the IO scheduler and observes on the Android main thread.
 */
package com.garvivex.common.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T?> {

    constructor() : super(Schedulers.io(), AndroidSchedulers.mainThread()) {}

}
