package com.garvivex.common;

/**
 * String IDs; resolve through getString before displaying.
 */
public final class R$string {
    public static int common_edittext_name = 2131820653;
    public static int common_unusual_known = 2131820662;
    public static int dialog_txt_cancel = 2131820719;
    public static int dialog_txt_confirm = 2131820720;
    public static int dialog_txt_tip = 2131820721;

    private R$string() {
    }
}
