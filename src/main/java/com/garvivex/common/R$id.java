package com.garvivex.common;

/**
 * View IDs only find a view when the inflated layout declares that ID. Because these fields are
 * not constant expressions, compare a view's getId() against them with if/else rather than switch.
 */
public final class R$id {
    public static int center_title = 2131296482;
    public static int dialog_loading_view = 2131296578;
    public static int error_text = 2131296622;
    public static int etContent = 2131296623;
    public static int etPassword = 2131296624;
    public static int ivLoading = 2131296773;
    public static int iv_right = 2131296838;
    public static int llBelowButtons = 2131296871;
    public static int ll_empty = 2131296922;
    public static int ll_error = 2131296924;
    public static int loading_emptyimg = 2131296936;
    public static int loading_errorimg = 2131296937;
    public static int mWebView = 2131296940;
    public static int nav_right_text_button = 2131297024;
    public static int percentage = 2131297074;
    public static int phoneNum = 2131297075;
    public static int progress = 2131297098;
    public static int promptDn = 2131297102;
    public static int promptUp = 2131297103;
    public static int singular = 2131297243;
    public static int statusbarutil_fake_status_bar_view = 2131297286;
    public static int statusbarutil_translucent_view = 2131297287;
    public static int tipTextView = 2131297449;
    public static int toolbar = 2131297466;
    public static int tvCancel = 2131297508;
    public static int tvConfirm = 2131297516;
    public static int tvContent = 2131297517;
    public static int tvLine = 2131297558;
    public static int tvNum = 2131297567;
    public static int tvTitle = 2131297605;
    public static int vLineDn = 2131297753;
    public static int vLineUp = 2131297754;

    private R$id() {
    }
}
