package com.garvivex.common;

/**
 * Each array is handed to obtainStyledAttributes, and each index constant is a position into that
 * array. For example, FJEditTextCount_etType = 12 reads element 12, which is 2130969106, the same
 * as R$attr.etType.
 */
public final class R$styleable {
    public static int FJEditTextCount_etHint = 0;
    public static int FJEditTextCount_etHintColor = 1;
    public static int FJEditTextCount_etLine = 2;
    public static int FJEditTextCount_etLineColor = 3;
    public static int FJEditTextCount_etMaxLength = 4;
    public static int FJEditTextCount_etMinHeight = 5;
    public static int FJEditTextCount_etPromptPosition = 6;
    public static int FJEditTextCount_etPromptTextColor = 7;
    public static int FJEditTextCount_etPromptTextSize = 8;
    public static int FJEditTextCount_etText = 9;
    public static int FJEditTextCount_etTextColor = 10;
    public static int FJEditTextCount_etTextSize = 11;
    public static int FJEditTextCount_etType = 12;
    /**
     * Reordering this array without renumbering the FJEditTextCount_ indices makes them read the
     * wrong attributes.
     */
    public static int[] FJEditTextCount = {2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106};
    public static int One_StyleBottomLayout_oneFloatingBackground = 0;
    public static int One_StyleBottomLayout_oneFloatingEnable = 1;
    public static int One_StyleBottomLayout_oneFloatingPadding = 2;
    public static int One_StyleBottomLayout_oneFloatingUp = 3;
    public static int One_StyleBottomLayout_oneItemIconHeight = 4;
    public static int One_StyleBottomLayout_oneItemIconTint = 5;
    public static int One_StyleBottomLayout_oneItemIconWidth = 6;
    public static int One_StyleBottomLayout_oneItemPadding = 7;
    public static int One_StyleBottomLayout_oneItemTextColor = 8;
    public static int One_StyleBottomLayout_oneItemTextSize = 9;
    public static int One_StyleBottomLayout_oneItemTextTopMargin = 10;
    public static int One_StyleBottomLayout_oneItemTopLineColor = 11;
    public static int One_StyleBottomLayout_oneMenu = 12;
    public static int[] One_StyleBottomLayout = {2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530};
    public static int phoneEditText_editTextType = 0;
    /**
     * Single-element array, so phoneEditText_editTextType is always index 0.
     */
    public static int[] phoneEditText = {2130969072};

    private R$styleable() {
    }
}
