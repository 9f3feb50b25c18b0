/*
 * Sets up push messaging and reports what happens when a notification is tapped. preInitPush is
 * for the stage before the user agrees, and initPush runs the full setup later. Both turn off
 * device-identifier collection before any SDK init call. initPush installs the message and click
 * handlers, registers the device, and keeps the returned token in the static deviceToken. Vendor
 * channels are registered only in the main process. When a notification is tapped, its custom
 * payload is reported as a jump page (event 19). The payload is then parsed as a JSON Action and
 * opened through ActionManager.
 */
package com.garvivex.learneasy.utils;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.garvivex.learneasy.entity.Action;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper  {
    /**
     * Stays null until registration succeeds, and is set from the register callback.
     * isDeviceTokenAvailable uses TextUtils.isEmpty, so both null and "" count as unavailable.
     */
    public static String deviceToken;

    public static boolean isDeviceTokenAvailable(){
        return !TextUtils.isEmpty(deviceToken);
    }

    public static void preInitPush(Context context){
        disableImeiCollection();
        // This only pre-initialises, so it is meant to come before initPush. The collection
        // switches are set first so they already apply when the SDK starts.
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "");
    }
    public static void disableImeiCollection() {
        // Each identifier switch is set to false one by one, and the Apl switch is handled the
        // same way. Both init paths call this before the SDK is initialised.
        UMConfigure.enableImeiCollection(false);
        UMConfigure.enableImsiCollection(false);
        UMConfigure.enableIccidCollection(false);
        UMConfigure.enableWiFiMacCollection(false);
        UMConfigure.enableAplCollection(false);
    }

    public static void initPush(Context context){
        disableImeiCollection();
        // The policy result is always sent as granted, so calling initPush is itself taken as the
        // user's consent.
        UMConfigure.submitPolicyGrantResult(context, true);
        //初始化友盟SDK
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // This is the same singleton that setupPushHandlers and getNotificationStatus get, so
        // settings made here carry over to them.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setPackageListenerEnable(false);
        // Resources are looked up under the app's own package name.
        mPushAgent.setResourcePackageName(context.getPackageName());


        //默认推送送达相关的处理
        setupPushHandlers(context);

        //设备注册
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("PushHelper", "deviceToken: " + deviceToken);
                // The token is stored only on success. On failure the earlier value stays (null if
                // none ever succeeded) and the error code and description are only logged.
                PushHelper.deviceToken = deviceToken;
            }
            @Override
            public void onFailure(String s, String s1) {
                Log.e("PushHelper", "register failed! code:" + s + ",desc:" + s1);
            }
        });

        // Other processes of the app skip vendor channel registration, so it happens only once per
        // app start.
        if (UMUtils.isMainProgress(context)) {
            registerVendorChannels(context);
        }
    }

    public static void trackJumpPage(String jumpPage){
        reportJumpPage(jumpPage);
    }

    /**
     * A null or empty page is dropped without reporting. Otherwise event 19 is sent with the page
     * and a fixed delayS of 0.
     */
    public static void reportJumpPage(String jumpPage){
        if(TextUtils.isEmpty(jumpPage)){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("jumpPage",jumpPage);
        map.put("delayS",0);
        NewTrackReporter.track(19,map);
    }

    public static void setupPushHandlers(Context context){
        PushAgent mPushAgent = PushAgent.getInstance(context);

        mPushAgent.setDisplayNotificationNumber(0);

        // Each override calls super first, so the SDK's default display and handling still run.
        // The handler only adds logging of the raw message.
        UmengMessageHandler messageHandler = new UmengMessageHandler(){

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i("PushHelper","notification receiver:"+msg.getRaw().toString());

            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i("PushHelper","custom receiver:"+msg.getRaw().toString());
            }

        };
        //向代理设置消息处理的方式
        mPushAgent.setMessageHandler(messageHandler);
        // Taps on notifications whose action is custom end up here. The custom field carries both
        // the page string and the JSON that becomes an Action.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                try {
                    String url = uMessage.custom;
                    // Reporting happens before parsing, so a jump page is still reported even if
                    // the payload is not valid JSON or the action fails to open.
                    PushHelper.trackJumpPage(url);
                    Action action = GsonUtils.fromJson(uMessage.custom, Action.class);

                    ActionManager.Companion.openAction(context, action);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * 注册各厂商推送通道
     */
    public static void registerVendorChannels(Context context){
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // This channel gets the application context, while the other channels get the context that
        // was passed in.
        HuaWeiRegister.register(context.getApplicationContext());
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        HonorRegister.register(context);

    }

    public static int getNotificationStatus(Context context){
        // The enabled state is turned into 1 or 0 rather than a boolean.
        return PushAgent.getInstance(context).isNotificationEnabled()?1:0;

    }
}
