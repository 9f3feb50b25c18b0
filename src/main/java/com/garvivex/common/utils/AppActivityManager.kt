/*
 * Keeps one process-wide stack of Activity references that callers push with addActivity and drop
 * with removeActivity, and lets callers look up, finish or check those screens. clearActivity
 * finishes every tracked Activity and empties the stack, and exitApp runs it before ending the
 * process.
 */
package com.garvivex.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack
import kotlin.system.exitProcess

class AppActivityManager private constructor() {
    companion object {
        /**
         * Created lazily on first access, and the default lazy mode synchronizes that creation.
         */
        val instance: AppActivityManager by lazy {
            AppActivityManager()
        }
    }

    private val activityStack: Stack<Activity> = Stack()

    /**
     * 添加指定的Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun clearActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    @SuppressLint("ServiceCast")
    fun exitApp(context: Context) {
        // 关闭所有页面
        clearActivity()
        // 完成进程移除
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
            killBackgroundProcesses(context.packageName)
        }
        // 系统退出
        exitProcess(0)
    }

    /**
     * 查找堆栈中指定的activity
     */
    fun findActivity(cls: Class<*>): Activity? {
        for (activity in activityStack) {
            // Matches subclasses too and returns the earliest pushed match, because the loop
            // starts from the bottom of the stack.
            if (cls.isAssignableFrom(activity.javaClass)) {
                return activity
            }
        }
        return null
    }

    /**
     * 获取最顶层的activity（堆栈中最后一个压入的）
     */
    fun getTopActivity(): Activity {
        // Throws NoSuchElementException when the stack is empty, so check isEmpty first.
        return activityStack.lastElement()
    }

    /**
     * 堆栈是否为空
     */
    fun isEmpty(): Boolean {
        return activityStack.isEmpty()
    }

    /**
     * 移除指定的Activity
     */
    fun removeActivity(activity: Activity) {
        if (activityStack.contains(activity)) {
            activity.finish()
            activityStack.remove(activity)
        }
    }
}
