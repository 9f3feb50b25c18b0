package com.garvivex.learneasy;

/**
 * Each int[] lists attribute ids in a fixed order, and each Name_attr field holds an index into
 * its Name array. For example, CardView[CardView_cardCornerRadius] is CardView[3].
 */
public final class R$styleable {
  public static int CardView_android_minHeight;
  
  public static int CardView_android_minWidth;
  
  public static int CardView_cardBackgroundColor;
  
  public static int CardView_cardCornerRadius;
  
  public static int CardView_cardElevation;
  
  public static int CardView_cardMaxElevation;
  
  public static int CardView_cardPreventCornerOverlap;
  
  public static int CardView_cardUseCompatPadding;
  
  public static int CardView_cd_button;
  
  public static int CardView_cd_content;
  
  public static int CardView_cd_title;
  
  public static int CardView_contentPadding;
  
  public static int CardView_contentPaddingBottom;
  
  public static int CardView_contentPaddingLeft;
  
  public static int CardView_contentPaddingRight;
  
  public static int CardView_contentPaddingTop;
  
  /**
   * Sixteen entries, so the CardView_* indices set in the static block run from 0 to 15 with no
   * gaps.
   */
  public static int[] CardView = new int[] { 16843071, 16843072, 2130968796, 2130968797, 2130968798, 2130968800, 2130968801, 2130968802, 2130968814, 2130968815, 2130968816, 2130968935, 2130968936, 2130968938, 2130968939, 2130968941 };
  
  /**
   * Index 0 is set here, and the static block assigns 1 and 2, covering the three-entry Indicator
   * array.
   */
  public static int Indicator_focusedId = 0;
  
  public static int Indicator_gapWidth;
  
  public static int Indicator_unfocusedId;
  
  public static int[] Indicator = new int[] { 2130969158, 2130969175, 2130970019 };
  
  public static int MaxHeightRecyclerView_maxHeight;
  
  public static int[] MaxHeightRecyclerView = new int[] { 2130969431 };
  
  public static int MineView_Mine_centent;
  
  public static int MineView_Mine_end;
  
  public static int MineView_Mine_src;
  
  public static int[] MineView;
  
  public static int OCRCameraLayout_centerDownLayout;
  
  public static int OCRCameraLayout_centerLayout;
  
  public static int OCRCameraLayout_centerView;
  
  public static int OCRCameraLayout_contentTipView;
  
  public static int OCRCameraLayout_contentView;
  
  public static int OCRCameraLayout_leftDownView;
  
  public static int OCRCameraLayout_rightUpTwoView;
  
  public static int OCRCameraLayout_rightUpView;
  
  public static int[] OCRCameraLayout;
  
  /**
   * Index 0 comes from this initializer, and the static block assigns 1 to 9 for the ten-entry
   * array.
   */
  public static int TextTextArrowLayout_isRight = 0;
  
  public static int TextTextArrowLayout_llBackground;
  
  public static int TextTextArrowLayout_llLeftTextMaxLength;
  
  public static int TextTextArrowLayout_llLeftTextSize;
  
  public static int TextTextArrowLayout_llLeftTextView;
  
  public static int TextTextArrowLayout_llLeftisBold;
  
  public static int TextTextArrowLayout_llRightName;
  
  public static int TextTextArrowLayout_llRightText;
  
  public static int TextTextArrowLayout_llRightTextMaxLength;
  
  public static int TextTextArrowLayout_llline;
  
  public static int[] TextTextArrowLayout;
  
  static {
    // Indices and arrays must stay in step. Reordering an array without renumbering its fields
    // makes lookups read the wrong attribute.
    MineView_Mine_end = 1;
    MineView_Mine_src = 2;
    MineView_Mine_centent = 0;
    // Mine_centent, Mine_end and Mine_src map to positions 0, 1 and 2 of this array.
    MineView = new int[] { 2130968576, 2130968577, 2130968578 };
    OCRCameraLayout_centerDownLayout = 0;
    OCRCameraLayout_centerLayout = 1;
    OCRCameraLayout_centerView = 2;
    OCRCameraLayout_contentTipView = 3;
    OCRCameraLayout_contentView = 4;
    OCRCameraLayout_leftDownView = 5;
    OCRCameraLayout_rightUpTwoView = 6;
    OCRCameraLayout_rightUpView = 7;
    OCRCameraLayout = new int[] { 2130968817, 2130968818, 2130968819, 2130968943, 2130968944, 2130969360, 2130969604, 2130969605 };
    TextTextArrowLayout_llBackground = 1;
    TextTextArrowLayout_llLeftTextMaxLength = 2;
    TextTextArrowLayout_llLeftTextSize = 3;
    TextTextArrowLayout_llLeftTextView = 4;
    TextTextArrowLayout_llLeftisBold = 5;
    TextTextArrowLayout_llRightName = 6;
    TextTextArrowLayout_llRightText = 7;
    TextTextArrowLayout_llRightTextMaxLength = 8;
    TextTextArrowLayout_llline = 9;
    TextTextArrowLayout = new int[] { 2130969227, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390 };
    Indicator_gapWidth = 1;
    Indicator_unfocusedId = 2;
    CardView_android_minWidth = 0;
    CardView_android_minHeight = 1;
    CardView_cardBackgroundColor = 2;
    CardView_cardCornerRadius = 3;
    CardView_cardElevation = 4;
    CardView_cardMaxElevation = 5;
    CardView_cardPreventCornerOverlap = 6;
    CardView_cardUseCompatPadding = 7;
    CardView_cd_button = 8;
    CardView_cd_content = 9;
    CardView_cd_title = 10;
    CardView_contentPadding = 11;
    CardView_contentPaddingBottom = 12;
    CardView_contentPaddingLeft = 13;
    CardView_contentPaddingRight = 14;
    CardView_contentPaddingTop = 15;
    // One-entry array, so 0 is the only valid index.
    MaxHeightRecyclerView_maxHeight = 0;
  }
  
  private R$styleable() {}
}
