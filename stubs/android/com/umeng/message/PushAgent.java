// Stand-in for Umeng Push (com.umeng.message), whose matching version no registry serves: no push service runs here.
package com.umeng.message;

import android.content.Context;
import androidx.core.app.NotificationManagerCompat;
import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    /** What the Umeng common library (UMConfigure) looks up to accept the push SDK as version 6.2.0 or later. */
    public static boolean isZyb = true;
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setPackageListenerEnable(boolean enable) {}

    public void setResourcePackageName(String packageName) {}

    public void setDisplayNotificationNumber(int number) {}

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }

    /** No push service answers here, so registration fails and no device token is given. */
    public void register(UPushRegisterCallback callback) {
        if (callback != null) callback.onFailure("-1", "no push service");
    }

    public void onAppStart() {}

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
