package com.garvivex.common;

/**
 * dialog_loading here (2131492975) and in R$drawable (2131231010) are separate resources.
 */
public final class R$layout {
    public static int activity_base_webview = 2131492896;
    public static int dialog_loading = 2131492975;
    public static int fj_edittext_count = 2131492978;
    public static int layout_empty = 2131493034;
    public static int layout_error = 2131493035;
    public static int ppw_message_tip = 2131493143;
    public static int view_toolbar = 2131493220;

    private R$layout() {
    }
}
