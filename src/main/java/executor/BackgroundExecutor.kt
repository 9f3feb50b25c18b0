/*
 * Runs Runnables on one shared fixed pool with one thread per available processor, created on
 * first access to the object.
 */
package executor

import java.util.concurrent.Executors

object BackgroundExecutor {
    private val processorCount = Runtime.getRuntime().availableProcessors()
    private val executor = Executors.newFixedThreadPool(processorCount)

    @JvmStatic
    fun execute(command: Runnable?) {
        executor.execute(command)
    }
}
