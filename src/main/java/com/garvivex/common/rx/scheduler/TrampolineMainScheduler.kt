package com.garvivex.common.rx.scheduler

import da.a_2

class TrampolineMainScheduler<T> : BaseScheduler<T> {
    /**
     * The private constructor keeps callers outside this class from creating instances.
     */
    private constructor() : super(a_2.e(), l9.a_2.a()) {}
}
