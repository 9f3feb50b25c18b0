package com.garvivex.common;

/**
 * Attribute IDs are non-final ints, so they cannot be used as switch case labels.
 */
public final class R$attr {
    public static int editTextType = 2130969072;
    public static int etHint = 2130969094;
    public static int etHintColor = 2130969095;
    public static int etLine = 2130969096;
    /**
     * etHint through etType run consecutively from 2130969094 to 2130969106 and match
     * R$styleable.FJEditTextCount in order.
     */
    public static int etLineColor = 2130969097;
    public static int etMaxLength = 2130969098;
    public static int etMinHeight = 2130969099;
    public static int etPromptPosition = 2130969100;
    public static int etPromptTextColor = 2130969101;
    public static int etPromptTextSize = 2130969102;
    public static int etText = 2130969103;
    public static int etTextColor = 2130969104;
    public static int etTextSize = 2130969105;
    public static int etType = 2130969106;
    public static int floating = 2130969137;
    public static int icon = 2130969200;
    /**
     * oneFloatingBackground through oneMenu likewise run 2130969518 to 2130969530, matching
     * One_StyleBottomLayout.
     */
    public static int oneFloatingBackground = 2130969518;
    public static int oneFloatingEnable = 2130969519;
    public static int oneFloatingPadding = 2130969520;
    public static int oneFloatingUp = 2130969521;
    public static int oneItemIconHeight = 2130969522;
    public static int oneItemIconTint = 2130969523;
    public static int oneItemIconWidth = 2130969524;
    public static int oneItemPadding = 2130969525;
    public static int oneItemTextColor = 2130969526;
    public static int oneItemTextSize = 2130969527;
    public static int oneItemTextTopMargin = 2130969528;
    public static int oneItemTopLineColor = 2130969529;
    public static int oneMenu = 2130969530;
    public static int showFragment = 2130969643;
    public static int title = 2130969977;

    /**
     * Holds only static IDs, so it is never instantiated.
     */
    private R$attr() {
    }
}
