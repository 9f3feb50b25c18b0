/*
 * Application subclass that starts third-party SDKs only once Sp.is_censent is true, and measures
 * foreground sessions. onCreate registers lifecycle callbacks, pre-initializes push, then calls
 * initSDKs if consent is already stored; initSDKs can also be called later, and sdkInitialized
 * turns repeat calls into no-ops. The lifecycle callbacks share four fields. A session opens when
 * the started-activity count rises from zero. It is reported as event 11 with its length and last
 * page when the count returns to zero, unless that stop came from a configuration change.
 */
package com.garvivex.learneasy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.utils.NewTrackReporter
import com.garvivex.learneasy.utils.PushHelper
import com.yanbo.lib_screen.VApplication
import app.learn.ExecutorHolder
import update.UpdateAppUtils

class LnApplication : BaseApplication() {

    // 会话统计用：Activity 计数 + 开始时间（毫秒）
    private var startedCount = 0
    /**
     * Wall-clock start of the open session in milliseconds; 0 means no session is open, and then a
     * stop reports nothing.
     */
    private var sessionStartTime = 0L
    /**
     * Set when the last started activity stops for a configuration change, so the following start
     * keeps the running session instead of restarting the clock.
     */
    private var changingConfig = false

    // SDK 是否已初始化（只初始化一次）
    private var sdkInitialized = false

    // 用户当前所在页面
    private var lastPageName: String = ""

    /**
     * 获取当前上下文。
     *
     * @return 返回当前的上下文对象
     */
    override fun getAppContext(): Context = applicationContext

    @Synchronized
    fun initSDKs() {
        if (Sp.is_censent && !sdkInitialized) {
            // Set before any init call, so a second caller waiting on @Synchronized sees true and
            // skips them.
            sdkInitialized = true
            UpdateAppUtils.init(this)
            VApplication.init(this)
            NewTrackReporter.trackLaunch()
            // 推送在后台初始化
            ExecutorHolder.execute { PushHelper.initPush(this) }
        }
    }

    /**
     * onCreate 方法中完成：
     * 1、注册全局 Activity 生命周期
     * 2、推送预初始化
     * 3、用户已同意时初始化 SDK
     */
    override fun onCreate() {
        super.onCreate()
        // 注册全局 Activity 生命周期，统计“前后台会话时长”
        registerLifecycleTracking()
        preInitPush()
        if (Sp.is_censent) {
            initSDKs()
        }
        initOther()
    }

    fun preInitPush() {
        PushHelper.preInitPush(this)
    }

    fun initOther() {}

    fun registerLifecycleTracking() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                if (startedCount == 0) {
                    // 只有真正进入前台才启动计时；配置变化不重置
                    if (!changingConfig) {
                        sessionStartTime = System.currentTimeMillis()
                    }
                    changingConfig = false
                }
                startedCount++
                lastPageName = activity.javaClass.simpleName
            }
            override fun onActivityResumed(activity: Activity) {  lastPageName = activity.javaClass.simpleName}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // Clamped so that a stop without a matching start cannot push the count below
                // zero.
                startedCount = (startedCount - 1).coerceAtLeast(0)
                if (startedCount == 0 && activity.isChangingConfigurations) {
                    changingConfig = true
                } else if (startedCount == 0 && sessionStartTime > 0L) {
                    // Whole seconds, truncated: a session of 95,400 ms is reported as 95.
                    val duration = ((System.currentTimeMillis() - sessionStartTime) / 1000L).coerceAtLeast(0L)

                    val lp = lastPageName
                    NewTrackReporter.track(
                        11,
                        mapOf(
                            "sessionDurationS" to duration.toInt(),
                            "lastPage" to (if (lp.isBlank()) activity.javaClass.simpleName else lp)
                        )
                    )
                    // Closes the session, so a later stop with no new start cannot report it
                    // twice.
                    sessionStartTime = 0L
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
