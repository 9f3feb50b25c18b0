/*
 * Bundles a subscribeOn/observeOn scheduler pair into one reusable transformer, so upstream work
 * runs on the first scheduler and downstream callbacks on the second. Flowable and Observable go
 * through the RxJava transformer interfaces and can be passed to compose. The Single, Maybe and
 * Completable overloads are plain methods with the same chain, called directly, because the class
 * does not implement those transformer interfaces.
 */
package com.garvivex.common.rx.scheduler

import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import org.reactivestreams.Publisher

abstract class BaseScheduler<T> : FlowableTransformer<T, T>, ObservableTransformer<T, T> {
    private val subscribeOnScheduler: Scheduler
    private val observeOnScheduler: Scheduler

    constructor(subscribeOnScheduler: Scheduler, observeOnScheduler: Scheduler) {
        this.subscribeOnScheduler = subscribeOnScheduler
        this.observeOnScheduler = observeOnScheduler
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // subscribeOn sets where the source runs; observeOn then moves emissions, so everything
        // after this transformer sees the second scheduler.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    open fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    open fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    open fun apply(upstream: Completable): CompletableSource {
        return  upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
}
