/*
 * Holds one shared thread pool, created when the object is first used, and runs submitted tasks on
 * it.
 */
package app.learn

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ExecutorHolder {
    var executor: ExecutorService? = null

    init {
        // Core and maximum sizes both equal the processor count, and the queue holds 10 tasks.
        // When the queue is full, the submitting thread runs the task itself instead of rejecting
        // it.
        executor = ThreadPoolExecutor(
                //核心线程数
                Runtime.getRuntime().availableProcessors(),
                //最大线程数
                Runtime.getRuntime().availableProcessors(),
                //空闲线程存活时间
                0L, TimeUnit.SECONDS,
                //任务等待队列
                ArrayBlockingQueue(10),
                //失败策略
                ThreadPoolExecutor.CallerRunsPolicy()
        )
    }


    fun execute(runnable: Runnable?) {
        executor!!.execute(runnable)
    }
}
