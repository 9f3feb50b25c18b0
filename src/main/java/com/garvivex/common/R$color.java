package com.garvivex.common;

/**
 * Color resource IDs, not ARGB values; resolve them through the context's resources before passing
 * one where a color int is expected.
 */
public final class R$color {
    public static int app_bg_gray = 2131099677;
    public static int colorGray = 2131099707;
    public static int colorPrimary = 2131099708;
    public static int common_666666 = 2131099710;
    public static int common_7400 = 2131099711;
    public static int common_999999 = 2131099712;
    public static int common_transparent = 2131099727;
    public static int common_txt_gray = 2131099728;
    public static int dialog_we_title_color = 2131099767;
    public static int edt_hint_color = 2131099772;
    public static int half_background = 2131099780;
    public static int home_text_blue = 2131099784;
    public static int project_bg_gray = 2131099891;
    public static int title_black_color = 2131099976;
    public static int title_black_color_six = 2131099977;
    public static int transparent = 2131099980;
    public static int white = 2131099993;

    private R$color() {
    }
}
