package com.garvivex.smartcropperlib;

public final class R {
  private R() {}

  public static final class attr {
    public static int civAutoScanEnable = 0x7f04011a;
    public static int civGuideLineColor = 0x7f04011b;
    public static int civGuideLineWidth = 0x7f04011c;
    public static int civLineColor = 0x7f04011d;
    public static int civLineWidth = 0x7f04011e;
    public static int civMagnifierCrossColor = 0x7f04011f;
    public static int civMaskAlpha = 0x7f040120;
    public static int civPointColor = 0x7f040121;
    public static int civPointFillAlpha = 0x7f040122;
    public static int civPointFillColor = 0x7f040123;
    public static int civPointWidth = 0x7f040124;
    public static int civShowEdgeMidPoint = 0x7f040125;
    public static int civShowGuideLine = 0x7f040126;
    public static int civShowMagnifier = 0x7f040127;

    private attr() {}
  }

  public static final class string {
    public static int app_name = 0x7f110022;

    private string() {}
  }

  public static final class styleable {
    public static int[] CropImageView = {
        0x7f04011a, 0x7f04011b, 0x7f04011c, 0x7f04011d,
        0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040122,
        0x7f040123, 0x7f040124, 0x7f040125, 0x7f040126, 0x7f040127,
        0x7f040185, 0x7f040186, 0x7f040187, 0x7f040188, 0x7f040189,
        0x7f04018a, 0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e,
        0x7f04018f, 0x7f040190, 0x7f040191, 0x7f040192, 0x7f040193,
        0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 0x7f040198,
        0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019c, 0x7f04019d,
        0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2,
        0x7f0401a3, 0x7f0401a4
    };
    public static int CropImageView_civAutoScanEnable = 0;
    public static int CropImageView_civGuideLineColor = 1;
    public static int CropImageView_civGuideLineWidth = 2;
    public static int CropImageView_civLineColor = 3;
    public static int CropImageView_civLineWidth = 4;
    public static int CropImageView_civMagnifierCrossColor = 5;
    public static int CropImageView_civMaskAlpha = 6;
    public static int CropImageView_civPointColor = 7;
    public static int CropImageView_civPointFillAlpha = 8;
    public static int CropImageView_civPointFillColor = 9;
    public static int CropImageView_civPointWidth = 10;
    public static int CropImageView_civShowEdgeMidPoint = 11;
    public static int CropImageView_civShowGuideLine = 12;
    public static int CropImageView_civShowMagnifier = 13;
    public static int CropImageView_cropAspectRatioX = 14;
    public static int CropImageView_cropAspectRatioY = 15;
    public static int CropImageView_cropAutoZoomEnabled = 16;
    public static int CropImageView_cropBackgroundColor = 17;
    public static int CropImageView_cropBorderCornerColor = 18;
    public static int CropImageView_cropBorderCornerLength = 19;
    public static int CropImageView_cropBorderCornerOffset = 20;
    public static int CropImageView_cropBorderCornerThickness = 21;
    public static int CropImageView_cropBorderLineColor = 22;
    public static int CropImageView_cropBorderLineThickness = 23;
    public static int CropImageView_cropFixAspectRatio = 24;
    public static int CropImageView_cropFlipHorizontally = 25;
    public static int CropImageView_cropFlipVertically = 26;
    public static int CropImageView_cropGuidelines = 27;
    public static int CropImageView_cropGuidelinesColor = 28;
    public static int CropImageView_cropGuidelinesThickness = 29;
    public static int CropImageView_cropInitialCropWindowPaddingRatio = 30;
    public static int CropImageView_cropMaxCropResultHeightPX = 31;
    public static int CropImageView_cropMaxCropResultWidthPX = 32;
    public static int CropImageView_cropMaxZoom = 33;
    public static int CropImageView_cropMinCropResultHeightPX = 34;
    public static int CropImageView_cropMinCropResultWidthPX = 35;
    public static int CropImageView_cropMinCropWindowHeight = 36;
    public static int CropImageView_cropMinCropWindowWidth = 37;
    public static int CropImageView_cropMultiTouchEnabled = 38;
    public static int CropImageView_cropSaveBitmapToInstanceState = 39;
    public static int CropImageView_cropScaleType = 40;
    public static int CropImageView_cropShape = 41;
    public static int CropImageView_cropShowCropOverlay = 42;
    public static int CropImageView_cropShowProgressBar = 43;
    public static int CropImageView_cropSnapRadius = 44;
    public static int CropImageView_cropTouchRadius = 45;

    private styleable() {}
  }
}
