package com.garvivex.common.rx.scheduler

import da.a_2

class ComputationMainScheduler<T> : BaseScheduler<T> {
    /**
     * A private constructor means only this class can create instances.
     */
    private constructor() : super(a_2.a(), l9.a_2.a()) {}
}
