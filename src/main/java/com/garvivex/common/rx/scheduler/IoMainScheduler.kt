package com.garvivex.common.rx.scheduler

import da.a_2

/**
 * Extends BaseScheduler<T?>, so it works on the nullable element type.
 */
class IoMainScheduler<T> : BaseScheduler<T?> {

    constructor() : super(a_2.b(), l9.a_2.a()) {}

}
