/*
 * Runs upstream on the shared single-thread scheduler and observes on the Android main thread.
 */
package com.garvivex.common.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleMainScheduler<T> : BaseScheduler<T> {
    private constructor() : super(Schedulers.single(), AndroidSchedulers.mainThread()) {}
}
