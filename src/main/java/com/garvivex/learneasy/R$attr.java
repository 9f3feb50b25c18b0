package com.garvivex.learneasy;

/**
 * Attribute ids, type byte 0x04. Each int identifies an attribute, not the value set for it in
 * XML.
 */
public final class R$attr {
    public static int Mine_centent = 0x7f040000;
    public static int Mine_end = 0x7f040001;
    public static int Mine_src = 0x7f040002;
    public static int cd_button = 0x7f0400ee;
    public static int cd_content = 0x7f0400ef;
    public static int cd_title = 0x7f0400f0;
    public static int centerDownLayout = 0x7f0400f1;
    public static int centerLayout = 0x7f0400f2;
    public static int centerView = 0x7f0400f3;
    public static int contentTipView = 0x7f04016f;
    public static int contentView = 0x7f040170;
    public static int focusedId = 0x7f040246;
    public static int gapWidth = 0x7f040257;
    public static int isRight = 0x7f04028b;
    public static int leftDownView = 0x7f040310;
    public static int llBackground = 0x7f040326;
    public static int llLeftTextMaxLength = 0x7f040327;
    public static int llLeftTextSize = 0x7f040328;
    public static int llLeftTextView = 0x7f040329;
    public static int llLeftisBold = 0x7f04032a;
    public static int llRightName = 0x7f04032b;
    public static int llRightText = 0x7f04032c;
    public static int llRightTextMaxLength = 0x7f04032d;
    public static int llline = 0x7f04032e;
    public static int maxHeight = 0x7f040357;
    public static int rightUpTwoView = 0x7f040404;
    public static int rightUpView = 0x7f040405;
    /**
     * Ids are sparse, from entry 0x0000 up to 0x05a3 = 1443, so never derive one attribute id from
     * another by offset.
     */
    public static int unfocusedId = 0x7f0405a3;

    private R$attr() {
    }
}
