// Stand-in for Umeng Push (com.umeng.message), whose matching version no registry serves: no push service runs here.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import com.umeng.message.entity.UMessage;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the message a vendor notification click carries (the "body" extra, JSON) and hands it on. */
public abstract class UmengNotifyClick {
    public void onCreate(Activity activity, Intent intent) { onNewIntent(intent); }

    public void onNewIntent(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) return;
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (JSONException ignored) {
        }
    }

    public abstract void onMessage(UMessage msg);
}
