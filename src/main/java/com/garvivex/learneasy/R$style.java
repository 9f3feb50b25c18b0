package com.garvivex.learneasy;

public final class R$style {
    private R$style() {
    }

    /**
     * Style IDs use type 0x12: 2131886091 is 0x7F12000B, entry 11. Uppercase names sort first, so
     * IDs rise through to textview_style.
     */
    public static int AppTheme_AiCamera = 2131886091;
    public static int AppTheme_NoActionBar = 2131886092;
    public static int CustomDialog = 2131886322;
    public static int PhotoDialog = 2131886369;
    public static int TabLayoutTextStyle = 2131886431;
    public static int TabLayout_Select_TextStyle = 2131886432;
    public static int TabLayout_Small_TextStyle = 2131886433;
    public static int TabLayout_UnSelect_TextStyle = 2131886434;
    public static int Theme_Learneasy = 2131886563;
    public static int bottom_dialog = 2131886882;
    public static int custom_dialog = 2131886883;
    public static int textview_style = 2131886884;
}
