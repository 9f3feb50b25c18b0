// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
// It offers no carrier one-key login: the environment check and every token request report failure
// (code 600024, terminal does not support authentication) to the listener, posted on the main
// thread as the real SDK answers asynchronously, so the app falls back to its SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    static final String UNSUPPORTED = "{\"code\":\"600024\",\"msg\":\"终端不支持认证\"}";

    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** The listener is read when the failure is delivered, so one cleared meanwhile gets nothing. */
    private void fail() {
        handler.post(() -> {
            TokenResultListener l = listener;
            if (l != null) l.onTokenFailed(UNSUPPORTED);
        });
    }

    public boolean checkEnvAvailable() {
        fail();
        return false;
    }

    public void getLoginToken(Context context, int timeoutMs) {
        fail();
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }
}
