package com.garvivex.common;

/**
 * Style IDs, passed wherever a theme resource is expected.
 */
public final class R$style {
    public static int AppTheme = 2131886090;
    public static int AppTheme_NoActionBar = 2131886092;
    public static int Custom_Progress = 2131886323;
    public static int MyDialogStyle = 2131886368;
    public static int TipDialogStyle = 2131886663;

    private R$style() {
    }
}
