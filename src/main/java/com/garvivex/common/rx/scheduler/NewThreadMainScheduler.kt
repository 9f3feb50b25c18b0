package com.garvivex.common.rx.scheduler

import da.a_2

class NewThreadMainScheduler<T> : BaseScheduler<T> {
    /**
     * Private constructor, so no instance can be created outside this class.
     */
    private constructor() : super(a_2.c(), l9.a_2.a()) {}
}
