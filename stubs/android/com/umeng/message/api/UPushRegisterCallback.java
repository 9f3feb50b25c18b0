// Stand-in for Umeng Push (com.umeng.message), whose matching version no registry serves: no push service runs here.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
