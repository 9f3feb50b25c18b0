package com.garvivex.learneasy;

/**
 * Color ids, type byte 0x06. Each is a resource id, not an ARGB value. Passed straight to
 * setTextColor or setBackgroundColor it draws a wrong color, so resolve it with
 * ContextCompat.getColor first.
 */
public final class R$color {
    public static int black = 0x7f060023;
    public static int border_bg_color = 0x7f060024;
    public static int border_blue = 0x7f060025;
    public static int box_merge_color = 0x7f060026;
    public static int btn_blue_text = 0x7f06002d;
    /**
     * Names such as c_D8D8D8 are only identifiers. The resolved color comes from the resource
     * file, not from the name or the id.
     */
    public static int c_D8D8D8 = 0x7f060030;
    public static int c_FF7002 = 0x7f060031;
    public static int c_d1e7fc = 0x7f060032;
    public static int c_dbdbdb = 0x7f060033;
    public static int camera_light_on = 0x7f060034;
    public static int common_activity_background = 0x7f060041;
    public static int common_black = 0x7f060042;
    public static int common_blue_circle = 0x7f060043;
    public static int common_button_grey = 0x7f060044;
    public static int common_dividing_line = 0x7f060045;
    public static int common_light_grey = 0x7f060046;
    public static int common_line_color = 0x7f060047;
    public static int common_red_circle = 0x7f060048;
    public static int common_red_text = 0x7f060049;
    public static int common_theme_background = 0x7f06004a;
    public static int common_theme_black = 0x7f06004b;
    public static int common_theme_blue = 0x7f06004c;
    public static int common_theme_blue_alpha = 0x7f06004d;
    public static int common_theme_grey = 0x7f06004e;
    public static int common_transparent = 0x7f06004f;
    public static int match_btn_grey = 0x7f060089;
    public static int ps_color_53575e = 0x7f0600fc;
    public static int ps_color_9b = 0x7f060102;
    public static int ps_color_black = 0x7f060109;
    public static int ps_color_half_grey = 0x7f060118;
    public static int ps_color_white = 0x7f06011e;
    public static int purple_200 = 0x7f06011f;
    public static int purple_500 = 0x7f060120;
    public static int purple_700 = 0x7f060121;
    public static int teal_200 = 0x7f060140;
    public static int teal_700 = 0x7f060141;
    public static int unselect_color_white = 0x7f060151;
    public static int vip_button_text_color = 0x7f060157;
    public static int vip_text_color = 0x7f060158;
    public static int white = 0x7f060159;
    /**
     * Last color entry: index 0x015a = 346 within the type.
     */
    public static int white_overlay = 0x7f06015a;

    private R$color() {
    }
}
