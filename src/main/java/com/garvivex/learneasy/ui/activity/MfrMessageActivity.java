/*
 * Receives a push notification click through the Umeng SDK, reads the message's custom payload,
 * and sends the user to a page before closing itself. onCreate and onNewIntent both hand the
 * incoming intent to notifyClickHandler. Its onMessage reports a tracking event, then on the UI
 * thread either passes the payload to SplashActivity or opens it directly as an Action.
 */
package com.garvivex.learneasy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.entity.Action;
import com.garvivex.learneasy.ui.SplashActivity;
import com.garvivex.learneasy.utils.ActionManager;
import com.garvivex.learneasy.utils.NewTrackReporter;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class MfrMessageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.activity_mfr_message_layout);
        notifyClickHandler.onCreate(this, getIntent());
    }

    public static void trackMessage(MfrMessageActivity activity, String message) {
        activity.reportJumpPage(message);
    }

    /**
     * Reports tracking event 19 with the raw payload as jumpPage and a delayS of zero.
     */
    public final void reportJumpPage(String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("jumpPage", message);
        params.put("delayS", 0);
        NewTrackReporter.track(19, params);
    }

    @Override

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A click that arrives while this activity already exists comes here instead of onCreate,
        // so it is forwarded the same way.
        notifyClickHandler.onNewIntent(intent);
    }

    /**
     * Created when the activity object is constructed, so it already exists when onCreate hands it
     * the first intent.
     */
    public final UmengNotifyClick notifyClickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage uMessage) {
            final String body = uMessage.getCustom();
            Log.d("MfrMessageActivity", "body: " + body);
            // An empty payload has nothing to open, so the activity closes without reporting
            // anything.
            if (TextUtils.isEmpty(body)) {
                finish();
            } else {
                trackMessage(MfrMessageActivity.this, body);
                runOnUiThread(() -> openPage(body));
            }
        }

        public final void openPage(String body) {
            // As task root, no other activity of this task lies beneath this one, so the payload
            // is handed to SplashActivity as the pushMsg extra. Otherwise the JSON payload is
            // parsed into an Action and opened on top of the existing screens. In both cases this
            // activity finishes.
            if (isTaskRoot()) {
                Intent intent = new Intent(MfrMessageActivity.this, SplashActivity.class);
                intent.putExtra("pushMsg", body);
                startActivity(intent);
                finish();
            } else {
                ActionManager.Companion.openAction(MfrMessageActivity.this, GsonUtils.fromJson(body, Action.class));
                finish();
            }
        }
    };
}
