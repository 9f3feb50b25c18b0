/*
 * Forwards analytics events to MobclickAgent through static overloads that differ in the extra
 * data attached: a value, an attribute map or a number. Timing keeps start timestamps in a shared
 * map keyed by label, so onTrackStartTime must run before onTrackEndTime for that label.
 */
package com.garvivex.common.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

object TrackEventUtil {
    /**
     * Holds one start time per label; starting the same label again overwrites the earlier
     * timestamp.
     */
    private val timeMap = HashMap<String, Long>()
    /**
     * 使用与计算「每个事件发生的次数」。例如：某个按钮被点击的次数等。
     */
    @JvmStatic
    fun onTrack(ctx: Context, label: String) {
        MobclickAgent.onEvent(ctx, label)
    }

    /**
     * 使用与计算「每个事件（带 eventLabel 标记）发生的次数」。例如：某个有标记按钮被点击的次数等。
     */
    @JvmStatic
    fun onTrack(ctx: Context, label: String, value: String) {
        MobclickAgent.onEvent(ctx, label, value)
    }

    /**
     * 使用与计算某个事件的「属性排行」。
     */
    @JvmStatic
    fun onTrack(ctx: Context, label: String, map: Map<String, String>) {
        MobclickAgent.onEvent(ctx, label, map)
    }

    /**
     * 使用与计算「某个事件的某个数值的总和」。例如：商品购买的金额总和，每个游戏关卡通关所需时间等。
     */
    @JvmStatic
    fun onTrack(ctx: Context, label: String, map: Map<String, String>, count: Int) {
        MobclickAgent.onEventValue(ctx, label, map, count)
    }
    /**
     * 使用与计算「某个事件的某个数值的总和」。例如：商品购买的金额总和，每个游戏关卡通关所需时间等。
     */
    @JvmStatic
    fun onTrackTime(ctx: Context, label: String, time: Int) {
        // Passes no attribute map, only the number.
        onTrackValue(ctx, label, null, time)
    }

    /**
     * 使用与计算某个事件的「属性内部各个属性的分布」。
     */
    @JvmStatic
    fun onTrackValue(ctx: Context, label: String, map: Map<String, String>?, duration: Int) {
        MobclickAgent.onEventValue(ctx, label, map, duration)
    }

    /**
     * 开始记录该事件的时间
     */
    @JvmStatic
    fun onTrackStartTime(label: String) {
        timeMap[label] = System.currentTimeMillis()
    }

    /**
     * 结束记录该事件的时间，并上报经过的毫秒数
     */
    @JvmStatic
    fun onTrackEndTime(ctx: Context, label: String) {
        val setStatTime = timeMap.remove(label)
        // Ending a label that was never started, or already ended, reports nothing.
        if (setStatTime == null) return
        setStatTime.let {
            val curTmiet = System.currentTimeMillis()
            // The difference is in milliseconds; for example, a start at 1000 and an end at 3500
            // give 2500.
            val secondTime = (curTmiet - it).toInt()
            onTrackValue(ctx, label, null, secondTime)
        }

    }

}
