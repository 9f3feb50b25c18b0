package com.garvivex.common.rx.scheduler

import da.a_2

class SingleMainScheduler<T> : BaseScheduler<T> {
    /**
     * Private constructor, so instances can only come from inside this class.
     */
    private constructor() : super(a_2.d(), l9.a_2.a()) {}
}
