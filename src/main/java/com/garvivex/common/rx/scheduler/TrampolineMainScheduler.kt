/*
 * Runs upstream on the current thread through the trampoline scheduler, then observes on the
 * Android main thread.
 */
package com.garvivex.common.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrampolineMainScheduler<T> : BaseScheduler<T> {
    private constructor() : super(Schedulers.trampoline(), AndroidSchedulers.mainThread()) {}
}
