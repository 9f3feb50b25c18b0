package com.garvivex.common;

/**
 * Drawable IDs; dialog_loading here differs from layout dialog_loading.
 */
public final class R$drawable {
    public static int bg_white_corner = 2131230974;
    public static int default_blue_tab_tint = 2131231000;
    public static int dialog_loading = 2131231010;
    public static int dialog_loading_img = 2131231011;
    public static int profile_ll_bg_corner_two = 2131231109;
    public static int project_v_bg_normal = 2131231110;
    public static int qyh_seekerbar_recomment_webview_corner = 2131231176;
    public static int shape_bg = 2131231178;

    private R$drawable() {
    }
}
