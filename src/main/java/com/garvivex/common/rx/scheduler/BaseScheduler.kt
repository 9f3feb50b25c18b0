package com.garvivex.common.rx.scheduler

import io.reactivex.Observable
import j9.a_2
import j9.c_2
import j9.e_2
import j9.g_2
import j9.h_2
import j9.j_2
import j9.o_2
import j9.p_2
import j9.r_2
import j9.s_2
import j9.u_2

/**
 * Every supported stream type gets the same scheduler pair, given once in the constructor.
 */
abstract class BaseScheduler<T> : g_2<T, T>, p_2<T, T> {
    private val subscribeOnScheduler: r_2
    private val observeOnScheduler: r_2

    constructor(subscribeOnScheduler: r_2, observeOnScheduler: r_2) {
        this.subscribeOnScheduler = subscribeOnScheduler
        this.observeOnScheduler = observeOnScheduler
    }

    override fun apply(upstream: e_2<T>): fb.a_2<T> {
        return upstream.o(subscribeOnScheduler).g(observeOnScheduler)
    }

    open fun apply(upstream: s_2<T>): u_2<T> {
        return upstream.g(subscribeOnScheduler).e(observeOnScheduler)
    }

    /**
     * subscribeOn sets where upstream work runs; observeOn sets where results are delivered.
     */
    override fun apply(upstream: Observable<T>): o_2<T> {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    open fun apply(upstream: h_2<T>): j_2<T> {
        return upstream.f(subscribeOnScheduler).d(observeOnScheduler)
    }

    open fun apply(upstream: a_2): c_2 {
        return  upstream.f(subscribeOnScheduler).d(observeOnScheduler)
    }
}
