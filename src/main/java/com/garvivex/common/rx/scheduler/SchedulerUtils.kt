/*
 * Creates a fresh IoMainScheduler on each call, typed for the caller's stream.
 */
package com.garvivex.common.rx.scheduler

object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler<T>()
    }

}
