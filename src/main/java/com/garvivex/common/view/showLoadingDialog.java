/*
 * Keeps at most one loading dialog in a shared static field. Each showLoading call dismisses any
 * existing dialog, then builds a new one for the given context with cancelable set true and
 * cancel-outside set false, and shows it. hideLoading dismisses the dialog.
 */
package com.garvivex.common.view;

import android.content.Context;

public class showLoadingDialog {
    /**
     * Shared by all callers; it is replaced on every show and cleared only by hideLoading when the
     * dialog was showing.
     */
    private static LoadingDialog dialog ;

public static void showLoading(Context context) {
    if (dialog == null) {
        dialog = new LoadingDialog.Builder(context)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    } else {
        // Dismiss failures are ignored so that a stale dialog does not stop the new one from
        // appearing.
        try {
            dialog.dismiss();
        } catch (Exception ex) {

        }
        dialog = new LoadingDialog.Builder(context)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }
    dialog.show();

}
/**
 * 显示加载框
 * @param msg
 */
public static void showLoading(String msg, Context context) {
    // Same flow as the one-argument overload, but the message comes from the caller.
    if (dialog == null) {
        dialog = new LoadingDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    } else {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
        }
        dialog = null;
        dialog = new LoadingDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }
    dialog.show();
}

/**
 * 取消加载框
 */
public static void hideLoading() {
    try {
        if (dialog != null) {
            // A dialog that exists but is no longer showing keeps its reference; the next
            // showLoading still dismisses and replaces it.
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
        }
    } catch (Exception ex) {

    }
}
}
