/*
 * Runs upstream work on the computation scheduler and delivers results on the Android main thread.
 */
package com.garvivex.common.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComputationMainScheduler<T> : BaseScheduler<T> {
    private constructor() : super(Schedulers.computation(), AndroidSchedulers.mainThread()) {}
}
