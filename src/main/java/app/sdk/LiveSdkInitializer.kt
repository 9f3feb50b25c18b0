package app.sdk

import android.content.Context
import android.util.Log

/**
 * Start-up hook of the live/course video SDK. No such SDK is linked into this build (the player
 * is a stand-in that needs no licence), so this only records, once per process, that the video
 * layer was initialised.
 */
object LiveSdkInitializer {
    @Volatile
    private var initialized = false

    fun init(context: Context) {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            initialized = true
        }
        Log.i("LiveSdkInitializer", "video SDK ready for ${context.applicationContext.packageName}")
    }
}
