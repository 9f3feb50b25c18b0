/*
 * Sends analytics events to the backend, but only while the stored consent flag is set. track
 * builds the request from fixed fields plus caller extras and posts it on the IO scheduler,
 * ignoring both the result and any error. trackLaunch waits on the main thread for a device id
 * before reporting event type 1.
 */
package com.garvivex.learneasy.utils

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.DeviceUtils
import com.garvivex.common.net.CommonUrl
import com.garvivex.common.net.RetrofitManager
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.api.ApiService
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object NewTrackReporter {

    private val BASE_URL = CommonUrl.BASE_URL

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The service is built on first use, and the synchronized lazy makes concurrent first calls
     * share one instance.
     */
    private val service: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitManager.getRetrofit(BASE_URL).create(ApiService::class.java)
    }

    @JvmStatic
    @JvmOverloads
    fun track(eventType: Int, extras: Map<String, Any?>) {
        if (!Sp.is_censent) return
        // The tracking id joins the event type, the current millis and the first 8 characters of a
        // dash-free random UUID, for example 1_<millis>_<8 chars>.
        val params = hashMapOf<String, Any>(
            "eventType" to eventType,
            "deviceId" to DeviceUtils.getUniqueDeviceId(),
            "trackingId" to "${eventType}_${System.currentTimeMillis()}_${UUID.randomUUID().toString().replace("-", "").take(8)}",
            "source" to "android",
            "platform" to "android",
        )

        // Null values and blank strings are skipped, and other extras overwrite base keys with the
        // same name.
        extras.forEach { (k, v) ->
            if (v != null && (v !is String || v.isNotBlank())) {
                params[k] = v
            }
        }

        service.newEventTrack(params)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { /* silent */ }
            )
    }

    @JvmStatic
    fun trackLaunch(launchType: String = "cold", retryCount: Int = 0) {
        if (!Sp.is_censent) return
        val deviceId = DeviceUtils.getUniqueDeviceId()
        // Wait for the device id, retrying up to 10 times
        if (deviceId.isNullOrBlank() && retryCount < 10) {
            // Retries every 300 ms, at most 10 times, and after that reports even if the id is
            // still blank.
            mainHandler.postDelayed({ trackLaunch(launchType, retryCount + 1) }, 300)
            return
        }
        track(1, mapOf("launchType" to launchType))
    }
}
