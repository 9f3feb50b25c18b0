/*
 * A base Application that, on creation, publishes a process-wide Context taken from the subclass's
 * getAppContext. It also sets up the Logger adapter and registers activity lifecycle logging.
 */
package com.garvivex.common

import android.app.Application
import android.content.Context
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

abstract class BaseApplication: Application() {
    private val lifecycleLogger=LifecycleLogger()
    fun initLogger() {
        val config = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false) //钩栈信息 是否显示方法栈 调试用
            .methodCount(0) //方法栈 显示层级
            .methodOffset(7) //日志部分是否显示 0-3 隐藏， 日志基本位置相同
            .tag("kai_xx").build()
        // SilentLogTree treats nothing as loggable, so Logger output through this adapter is
        // suppressed.
        Logger.addLogAdapter(SilentLogTree(config))
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else runs, because the notNull delegate throws
        // IllegalStateException on any earlier read of context.
        context = getAppContext()
        initLogger()
        registerActivityLifecycleCallbacks(lifecycleLogger)
    }

    abstract fun getAppContext(): Context
    companion object {
        val logTag = "LnApplication"
        /**
         * 通过by notNull来代理这个属性
         */
        private val contextDelegate: ReadWriteProperty<Any, Context> = Delegates.notNull()
        /**
         * 委托给context
         */
        var context: Context by contextDelegate
            private set
    }
}
