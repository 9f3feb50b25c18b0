package com.garvivex.learneasy;

/**
 * Holds the view ID constants for this package, one static int per android:id name. Each value
 * follows the Android resource ID layout 0xPPTTEEEE: 0x7f is the app's own package byte, 0x09 is
 * the type byte shared by every entry in this class, and the low 16 bits are the entry index. For
 * example, zxing = 0x7f090612 has entry index 0x612 = 1554. Values must match the resource table
 * packaged with the app. Changing a number here does not move any view; it only makes lookups such
 * as findViewById miss, which returns null.
 */
public final class R$id {
  /**
   * The fields are not final, so they are not compile-time constants. They cannot be used as
   * switch case labels, and callers must branch with if/else or equals on the int. Source order is
   * not value order: action_bar (0x...58) is listed before account (0x...53).
   */
  public static int action_bar = 0x7f090058;
  public static int account = 0x7f090053;
  public static int adView = 0x7f09006b;
  public static int aiCameraPreview = 0x7f09006d;
  public static int aiWebView = 0x7f09006e;
  /**
   * Code should never compute one ID from another by adding offsets, because the values have gaps.
   * account is 0x...53 and the next listed value is 0x...58. all is 0x...71 and answerIndicator
   * jumps to 0x...79.
   */
  public static int all = 0x7f090071;
  public static int answerIndicator = 0x7f090079;
  public static int answerTitle = 0x7f09007a;
  public static int answer_area = 0x7f09007b;
  public static int b5_tip = 0x7f090099;
  public static int background = 0x7f09009b;
  public static int banner = 0x7f09009c;
  public static int basicContent = 0x7f0900a3;
  public static int basicHomeRoot = 0x7f0900a4;
  public static int basicManage = 0x7f0900a5;
  public static int basicProductRoot = 0x7f0900a6;
  public static int basicRefresh = 0x7f0900a7;
  public static int basicScan = 0x7f0900a8;
  public static int basicUser = 0x7f0900a9;
  public static int borderImageView = 0x7f0900b1;
  public static int bottomHandle = 0x7f0900b3;
  public static int bottomPanel = 0x7f0900b4;
  public static int btnAdd = 0x7f0900bb;
  public static int btnAiOptimize = 0x7f0900bc;
  public static int btnSave = 0x7f0900bf;
  public static int btnSignOut = 0x7f0900c0;
  public static int btnSwitchOptimized = 0x7f0900c1;
  public static int btnSwitchOriginal = 0x7f0900c2;
  public static int btn_back = 0x7f0900c3;
  /**
   * bview, cImage and similar short names are used as they stand. Only the name and its number
   * link a layout to code, so renaming a field without renaming the android:id breaks the lookup.
   */
  public static int bview = 0x7f0900cb;
  public static int cImage = 0x7f0900cc;
  public static int cameraPreview = 0x7f0900d1;
  public static int camera_layout = 0x7f0900d2;
  public static int cancel = 0x7f0900d3;
  public static int cancel_button = 0x7f0900d5;
  public static int captureFrame = 0x7f0900d6;
  public static int card = 0x7f0900d7;
  public static int cardView = 0x7f0900d8;
  public static int cardView1 = 0x7f0900d9;
  public static int cardView2 = 0x7f0900da;
  public static int card_adView = 0x7f0900db;
  public static int checkbox = 0x7f0900e7;
  public static int circleProgress = 0x7f0900ef;
  public static int clView = 0x7f0900f1;
  public static int class_name = 0x7f0900f3;
  public static int close = 0x7f0900f8;
  public static int code = 0x7f0900fb;
  public static int code_layout = 0x7f0900fc;
  public static int confirm = 0x7f090109;
  public static int confirm_button = 0x7f09010a;
  public static int cropImageView = 0x7f090114;
  public static int crop_mask_view = 0x7f09011b;
  public static int crop_view = 0x7f09011c;
  public static int crop_view_container = 0x7f09011d;
  public static int crossProgressFill = 0x7f09011e;
  public static int crossProgressTrack = 0x7f09011f;
  public static int cv_ai_list = 0x7f09012a;
  public static int cv_now = 0x7f09012b;
  public static int cv_total = 0x7f09012c;
  public static int debug_guide = 0x7f090134;
  public static int editContent = 0x7f09015b;
  public static int edit_text = 0x7f09015d;
  public static int edit_text_view = 0x7f09015e;
  public static int editor = 0x7f09015f;
  public static int edtCode = 0x7f090160;
  public static int edtName = 0x7f090161;
  public static int edtNickName = 0x7f090162;
  public static int edtPhone = 0x7f090163;
  public static int edtText = 0x7f090164;
  public static int email = 0x7f090166;
  public static int eraser_layout = 0x7f09016d;
  public static int firstShotContainer = 0x7f09017c;
  public static int flAiLoading = 0x7f090181;
  public static int flBasicVip = 0x7f090182;
  public static int flTemplateCard = 0x7f090183;
  public static int flash = 0x7f090184;
  public static int font_size = 0x7f09018d;
  public static int frame = 0x7f090191;
  public static int frameLayout = 0x7f090192;
  public static int gallery = 0x7f090195;
  public static int getCode = 0x7f090196;
  /**
   * group1 to group4 happen to be consecutive (0x1a2 to 0x1a5), and groupPay1 follows at 0x1a6.
   * That adjacency is not a rule, so loops should list the IDs explicitly instead of counting from
   * group1.
   */
  public static int group1 = 0x7f0901a2;
  public static int group2 = 0x7f0901a3;
  public static int group3 = 0x7f0901a4;
  public static int group4 = 0x7f0901a5;
  public static int groupPay1 = 0x7f0901a6;
  public static int groupPay2 = 0x7f0901a7;
  public static int guide_camera_tab = 0x7f0901ab;
  public static int handImageView = 0x7f0901af;
  public static int header_layout = 0x7f0901b1;
  public static int hsv = 0x7f0901bb;
  public static int ibView = 0x7f0901bc;
  public static int imageLogo = 0x7f0901c3;
  public static int imageView = 0x7f0901c4;
  public static int image_tip = 0x7f0901c5;
  public static int importView = 0x7f0901cb;
  public static int indicator_points = 0x7f0901ce;
  public static int invite = 0x7f0901d1;
  public static int invite_layout = 0x7f0901d2;
  public static int itemLeft = 0x7f0901d5;
  public static int itemLeftDetail = 0x7f0901d6;
  public static int itemLeftIcon = 0x7f0901d7;
  public static int itemLeftTitle = 0x7f0901d8;
  public static int itemQclDesc = 0x7f0901d9;
  public static int itemQclIcon = 0x7f0901da;
  public static int itemQclTitle = 0x7f0901db;
  public static int itemRight = 0x7f0901dc;
  public static int itemRightDetail = 0x7f0901dd;
  public static int itemRightIcon = 0x7f0901de;
  public static int itemRightTitle = 0x7f0901df;
  public static int itlAboutUs = 0x7f0901e1;
  public static int itlContact = 0x7f0901e2;
  public static int itlFeedback = 0x7f0901e3;
  public static int itlQuestion = 0x7f0901e4;
  public static int itlSetting = 0x7f0901e5;
  public static int ivAiClose = 0x7f0901e6;
  public static int ivAlbum = 0x7f0901e7;
  public static int ivAlbumButton = 0x7f0901e8;
  public static int ivArrow = 0x7f0901e9;
  public static int ivAvatar = 0x7f0901ea;
  public static int ivBack = 0x7f0901eb;
  public static int ivCheck = 0x7f0901ec;
  public static int ivCheck1 = 0x7f0901ed;
  public static int ivCheck2 = 0x7f0901ee;
  public static int ivCheckState1 = 0x7f0901ef;
  public static int ivCheckState2 = 0x7f0901f0;
  public static int ivCheckState3 = 0x7f0901f1;
  public static int ivCheckState4 = 0x7f0901f2;
  public static int ivChild = 0x7f0901f3;
  public static int ivChoose = 0x7f0901f4;
  public static int ivClose = 0x7f0901f5;
  public static int ivCropState = 0x7f0901f6;
  public static int ivDownload = 0x7f0901f7;
  public static int ivEdit = 0x7f0901f8;
  public static int ivFinish = 0x7f0901fa;
  public static int ivFirstShot = 0x7f0901fb;
  public static int ivHelp = 0x7f0901fc;
  public static int ivImage = 0x7f0901fd;
  public static int ivImageToText = 0x7f0901fe;
  public static int ivImport = 0x7f0901ff;
  public static int ivIsVip = 0x7f090200;
  public static int ivItem = 0x7f090201;
  public static int ivJyts = 0x7f090202;
  public static int ivLight = 0x7f090203;
  public static int ivLightButton = 0x7f090204;
  public static int ivLoading = 0x7f090205;
  public static int ivLogo = 0x7f090206;
  public static int ivOnline = 0x7f090207;
  public static int ivPDF = 0x7f090208;
  public static int ivPay1 = 0x7f090209;
  public static int ivPay2 = 0x7f09020a;
  public static int ivPic = 0x7f09020b;
  public static int ivPreView = 0x7f09020e;
  public static int ivPrintConsole = 0x7f09020f;
  public static int ivQrCode = 0x7f090210;
  public static int ivRemoveMark = 0x7f090211;
  public static int ivSound = 0x7f090212;
  public static int ivTag = 0x7f090213;
  public static int ivTakePhoto = 0x7f090214;
  public static int ivTemplate = 0x7f090215;
  public static int ivWord = 0x7f090216;
  public static int ivWrongTag = 0x7f090217;
  public static int iv_New_Banner = 0x7f090218;
  public static int iv_New_Banner2 = 0x7f090219;
  public static int iv_New_Banner3 = 0x7f09021a;
  public static int iv_Old_Banner = 0x7f09021b;
  public static int iv_Old_Banner2 = 0x7f09021c;
  public static int iv_album = 0x7f09021d;
  public static int iv_already_correct = 0x7f09021e;
  public static int iv_arrow = 0x7f09021f;
  public static int iv_avatar = 0x7f090220;
  public static int iv_back = 0x7f090221;
  public static int iv_btn_jingzhunlian = 0x7f090222;
  public static int iv_btn_zhoulian = 0x7f090223;
  public static int iv_check = 0x7f090224;
  public static int iv_close = 0x7f090225;
  public static int iv_crop = 0x7f090226;
  public static int iv_edit_rect = 0x7f090227;
  /**
   * iv_edit_width1 to iv_edit_width5 run 0x228 to 0x22c. The next ID, iv_guize, is 0x22e, not
   * 0x22d, so the run ends without a following neighbour.
   */
  public static int iv_edit_width1 = 0x7f090228;
  public static int iv_edit_width2 = 0x7f090229;
  public static int iv_edit_width3 = 0x7f09022a;
  public static int iv_edit_width4 = 0x7f09022b;
  public static int iv_edit_width5 = 0x7f09022c;
  public static int iv_guize = 0x7f09022e;
  public static int iv_icon = 0x7f09022f;
  /**
   * Numbering follows name order, not numeric order: iv_icon_1 is 0x230, iv_icon_10 is 0x231 and
   * iv_icon_2 is 0x232. An array of icon IDs indexed by position must be written out by hand in
   * the intended order; sorting by value puts the tenth icon second.
   */
  public static int iv_icon_1 = 0x7f090230;
  public static int iv_icon_10 = 0x7f090231;
  public static int iv_icon_2 = 0x7f090232;
  public static int iv_icon_3 = 0x7f090233;
  public static int iv_icon_4 = 0x7f090234;
  public static int iv_icon_5 = 0x7f090235;
  public static int iv_icon_6 = 0x7f090236;
  public static int iv_icon_7 = 0x7f090237;
  public static int iv_icon_8 = 0x7f090238;
  public static int iv_icon_9 = 0x7f090239;
  public static int iv_image1 = 0x7f09023a;
  public static int iv_image1_delete = 0x7f09023b;
  public static int iv_image2 = 0x7f09023c;
  public static int iv_image2_delete = 0x7f09023d;
  public static int iv_image3 = 0x7f09023e;
  public static int iv_image3_delete = 0x7f09023f;
  public static int iv_left = 0x7f090240;
  public static int iv_pic = 0x7f090241;
  public static int iv_preview = 0x7f090245;
  public static int iv_select_all = 0x7f090247;
  public static int iv_take = 0x7f09024a;
  public static int iv_teacher_icon = 0x7f09024b;
  public static int iv_tip_close = 0x7f09024c;
  public static int iv_title = 0x7f09024d;
  public static int iv_zhineng = 0x7f09024f;
  public static int kefu = 0x7f090253;
  public static int line = 0x7f09025b;
  public static int linear = 0x7f09025e;
  public static int llAdd = 0x7f090262;
  public static int llAiSteps = 0x7f090263;
  public static int llAiSuccess = 0x7f090264;
  public static int llAiSuggest = 0x7f090265;
  public static int llAnswer = 0x7f090266;
  public static int llChild = 0x7f090268;
  public static int llContainer = 0x7f090269;
  public static int llContent = 0x7f09026a;
  public static int llContent2 = 0x7f09026b;
  public static int llContent3 = 0x7f09026c;
  public static int llContent4 = 0x7f09026d;
  public static int llGroupTabA4 = 0x7f09026e;
  public static int llGroupTabToast = 0x7f09026f;
  public static int llImageToText = 0x7f090270;
  public static int llJyts = 0x7f090271;
  public static int llKnowledgeError = 0x7f090272;
  public static int llKnowledgeExplain = 0x7f090273;
  public static int llLight = 0x7f090274;
  public static int llManager = 0x7f090275;
  public static int llMethodError = 0x7f090276;
  public static int llOnline = 0x7f090277;
  public static int llOption = 0x7f090278;
  public static int llPaperTip = 0x7f090279;
  public static int llPrint = 0x7f09027a;
  public static int llQuestionTypeMethod = 0x7f09027b;
  public static int llRight = 0x7f09027c;
  public static int llSaveSubjectRow = 0x7f09027d;
  public static int llState = 0x7f09027e;
  public static int llTagContainer = 0x7f09027f;
  public static int llTags = 0x7f090280;
  public static int llTemplate = 0x7f090281;
  public static int llTemplateGrid = 0x7f090282;
  public static int llTemplateGroupTabs = 0x7f090283;
  public static int llTemplateRow = 0x7f090284;
  public static int llVideo = 0x7f090285;
  public static int llView = 0x7f090286;
  public static int llViewSwitch = 0x7f090287;
  public static int llWrongTag = 0x7f090288;
  /**
   * Same name-order effect: ll_1 is 0x289, ll_10 is 0x28a and ll_2 is 0x28b. Indexing the rows by
   * ID arithmetic would pair row 2 with ll_10.
   */
  public static int ll_1 = 0x7f090289;
  public static int ll_10 = 0x7f09028a;
  public static int ll_2 = 0x7f09028b;
  public static int ll_3 = 0x7f09028c;
  public static int ll_4 = 0x7f09028d;
  public static int ll_5 = 0x7f09028e;
  public static int ll_6 = 0x7f09028f;
  public static int ll_7 = 0x7f090290;
  public static int ll_8 = 0x7f090291;
  public static int ll_9 = 0x7f090292;
  /**
   * ll_New_Banners and ll_Old_Banners differ from iv_New_Banner and the other banner names only in
   * prefix. Each is its own ID, so a banner lookup must use the exact name that appears in the
   * layout.
   */
  public static int ll_New_Banners = 0x7f090293;
  public static int ll_Old_Banners = 0x7f090294;
  public static int ll_biaoqian = 0x7f090295;
  public static int ll_bottom = 0x7f090296;
  public static int ll_danci = 0x7f090297;
  public static int ll_datijiexi = 0x7f090298;
  public static int ll_datiqu = 0x7f090299;
  public static int ll_empty = 0x7f09029a;
  public static int ll_eraser_undo = 0x7f09029b;
  public static int ll_jinyouti = 0x7f09029d;
  public static int ll_loading = 0x7f09029e;
  public static int ll_question = 0x7f0902a0;
  public static int ll_shiyi = 0x7f0902a1;
  public static int ll_title = 0x7f0902a2;
  public static int mainFragment = 0x7f0902ae;
  public static int mobile = 0x7f0902dc;
  public static int modeCard = 0x7f0902dd;
  public static int nickName = 0x7f09030b;
  public static int oneBottomLayout = 0x7f090319;
  public static int optDesc = 0x7f09031a;
  public static int optRadioInner = 0x7f09031b;
  public static int optRadioOuter = 0x7f09031c;
  public static int optRoot = 0x7f09031d;
  public static int optTag = 0x7f09031e;
  public static int optTitle = 0x7f09031f;
  public static int overlay_view = 0x7f090323;
  public static int pbAiLoading = 0x7f09032e;
  public static int pdfView = 0x7f09032f;
  public static int popuplayout = 0x7f09033b;
  public static int printConsultBubble = 0x7f090340;
  public static int printConsultButton = 0x7f090341;
  public static int printConsultDot = 0x7f090342;
  public static int printOptimizeContainer = 0x7f090343;
  public static int printOptimizeMessageGroup = 0x7f090344;
  public static int printOptimizeVipRow = 0x7f090345;
  public static int printerSettingToast = 0x7f090346;
  public static int printer_status_icon = 0x7f090347;
  public static int printer_sub_tip = 0x7f090348;
  public static int printer_tip = 0x7f090349;
  public static int progress = 0x7f09034a;
  public static int progressBar = 0x7f09034b;
  public static int qclBenefits = 0x7f090360;
  public static int qclBenefitsList = 0x7f090361;
  public static int qclBenefitsTitle = 0x7f090362;
  public static int qclClose = 0x7f090363;
  public static int qclContact = 0x7f090364;
  public static int qclCountdown = 0x7f090365;
  public static int qclCta = 0x7f090366;
  public static int qclHeaderIcon = 0x7f090367;
  public static int qclLimitBadge = 0x7f090368;
  public static int qclPromise = 0x7f090369;
  public static int qclSecondary = 0x7f09036a;
  public static int qclSubtitle = 0x7f09036b;
  public static int qclTitle = 0x7f09036c;
  public static int questionStyle = 0x7f09036d;
  public static int rcyOption = 0x7f090370;
  /**
   * recyclerView (0x374), recyclerViewAdd (0x375) and recylcer_view (0x376) are three distinct
   * IDs. The third name is kept exactly as written. Using either of the other two in its place
   * returns a different view or null.
   */
  public static int recyclerView = 0x7f090374;
  public static int recyclerViewAdd = 0x7f090375;
  public static int recylcer_view = 0x7f090376;
  public static int refreshLayout = 0x7f09037a;
  public static int reviewBottomBar = 0x7f09037c;
  public static int reviewContainer = 0x7f09037d;
  public static int reviewCropImageView = 0x7f09037e;
  public static int reviewProgressFill = 0x7f09037f;
  public static int reviewProgressTrack = 0x7f090380;
  public static int rightImageView = 0x7f090382;
  public static int rl = 0x7f090387;
  public static int rlAnswer = 0x7f090388;
  public static int rlAnswerText = 0x7f090389;
  public static int rlBar = 0x7f09038a;
  public static int rlContent = 0x7f09038b;
  public static int rlDownload = 0x7f09038c;
  public static int rlEdit = 0x7f09038d;
  public static int rlEdittext = 0x7f09038e;
  public static int rlImage = 0x7f09038f;
  public static int rlImageView = 0x7f090390;
  public static int rlKnowledge = 0x7f090391;
  public static int rlLoading = 0x7f090392;
  public static int rlManager = 0x7f090393;
  public static int rlMy = 0x7f090394;
  public static int rlParent = 0x7f090395;
  public static int rlPdf = 0x7f090396;
  public static int rlProgressBar = 0x7f090397;
  public static int rlTitle = 0x7f090398;
  public static int rlView = 0x7f090399;
  public static int rlVip = 0x7f09039a;
  public static int rlWelcome = 0x7f09039b;
  public static int rlWord = 0x7f09039c;
  public static int rl_bg = 0x7f09039d;
  public static int rl_cover = 0x7f09039e;
  public static int rl_problem = 0x7f09039f;
  public static int rl_sidebar = 0x7f0903a0;
  public static int root_view = 0x7f0903a4;
  public static int rotate_button = 0x7f0903a5;
  public static int rvPaper = 0x7f0903ac;
  public static int rv_left = 0x7f0903ae;
  public static int rv_list = 0x7f0903af;
  public static int rv_right = 0x7f0903b0;
  public static int saveSubject = 0x7f0903b1;
  public static int scan = 0x7f0903b6;
  public static int scanner = 0x7f0903b7;
  /**
   * scrollView (0x3bc) and scrollview (0x3bf) differ only in case. Java treats them as separate
   * fields with separate values, so each must be paired with the layout that declares that exact
   * spelling.
   */
  public static int scrollView = 0x7f0903bc;
  public static int scrollview = 0x7f0903bf;
  public static int setAnswer = 0x7f0903d0;
  public static int setting_now = 0x7f0903d1;
  public static int shadow = 0x7f0903d2;
  public static int shouqi = 0x7f0903d6;
  public static int sort = 0x7f0903e3;
  public static int space = 0x7f0903e9;
  public static int superVodPlayerView = 0x7f090419;
  /**
   * tab1 to tab5 occupy 0x46d to 0x471, and tabLayout takes 0x472 immediately after. Treating
   * "tab1 + n" as the nth tab would reach tabLayout at n = 5.
   */
  public static int tab1 = 0x7f09046d;
  public static int tab2 = 0x7f09046e;
  public static int tab3 = 0x7f09046f;
  public static int tab4 = 0x7f090470;
  public static int tab5 = 0x7f090471;
  /**
   * tabLayout (0x472) and tab_layout (0x475) are separate IDs, not aliases. A view declared with
   * one name is not found under the other.
   */
  public static int tabLayout = 0x7f090472;
  public static int tabSView = 0x7f090474;
  public static int tab_layout = 0x7f090475;
  public static int tabs = 0x7f090476;
  public static int tag = 0x7f090477;
  public static int tagFlowLayout = 0x7f090478;
  public static int takeButton = 0x7f090486;
  public static int teacher_group = 0x7f090489;
  public static int teacher_name = 0x7f09048a;
  public static int tgAnswer = 0x7f0904a6;
  public static int tiganIndicator = 0x7f0904a7;
  public static int tips = 0x7f0904aa;
  public static int title_bar = 0x7f0904ad;
  public static int tl1 = 0x7f0904b0;
  public static int tl2 = 0x7f0904b1;
  public static int tl3 = 0x7f0904b2;
  public static int tl4 = 0x7f0904b3;
  public static int tl5 = 0x7f0904b4;
  public static int tl6 = 0x7f0904b5;
  public static int tl7 = 0x7f0904b6;
  public static int tl8 = 0x7f0904b7;
  public static int tl9 = 0x7f0904b8;
  public static int toolbar = 0x7f0904ba;
  public static int topBar = 0x7f0904bc;
  public static int topBarSpacer = 0x7f0904bd;
  public static int ttaCamera = 0x7f0904cb;
  public static int ttaStorage = 0x7f0904cc;
  public static int ttlAgreement = 0x7f0904cd;
  public static int ttlAiAnswer = 0x7f0904ce;
  public static int ttlBindPhone = 0x7f0904cf;
  public static int ttlChangeNickName = 0x7f0904d0;
  public static int ttlInformation = 0x7f0904d1;
  public static int ttlJubao = 0x7f0904d2;
  public static int ttlLogout = 0x7f0904d3;
  public static int ttlPermission = 0x7f0904d4;
  public static int ttlPersonal = 0x7f0904d5;
  public static int ttlPrivacy = 0x7f0904d6;
  public static int ttlRecord = 0x7f0904d7;
  public static int ttlSdk = 0x7f0904d8;
  /**
   * tv1/tv2 and tv_0 to tv_3 are separate families with unrelated values. tv_0 to tv_3 run 0x552
   * to 0x555. They cannot be mixed by index.
   */
  public static int tv1 = 0x7f0904d9;
  public static int tv2 = 0x7f0904da;
  public static int tvAdd = 0x7f0904db;
  public static int tvAiTitle = 0x7f0904dc;
  public static int tvAnswer = 0x7f0904dd;
  public static int tvAnswerText = 0x7f0904de;
  public static int tvAnswerTitle = 0x7f0904df;
  public static int tvBasicVipCta = 0x7f0904e0;
  public static int tvBasicVipDesc = 0x7f0904e1;
  public static int tvBottomHint = 0x7f0904e2;
  public static int tvCancel = 0x7f0904e4;
  public static int tvCaptureFrameLabel = 0x7f0904e5;
  public static int tvChange = 0x7f0904e6;
  public static int tvChild = 0x7f0904e8;
  public static int tvChoose = 0x7f0904e9;
  public static int tvClose = 0x7f0904ea;
  public static int tvCode = 0x7f0904eb;
  public static int tvConfirm = 0x7f0904ec;
  public static int tvContent = 0x7f0904ed;
  public static int tvContent1 = 0x7f0904ee;
  public static int tvContent1GiftRemark = 0x7f0904ef;
  public static int tvContent1Remark = 0x7f0904f0;
  public static int tvContent2 = 0x7f0904f1;
  public static int tvContent2GiftRemark = 0x7f0904f2;
  public static int tvContent2Remark = 0x7f0904f3;
  public static int tvContent3 = 0x7f0904f4;
  public static int tvContent3GiftRemark = 0x7f0904f5;
  public static int tvContent3Remark = 0x7f0904f6;
  public static int tvContent4 = 0x7f0904f7;
  public static int tvContent4GiftRemark = 0x7f0904f8;
  public static int tvContent4Remark = 0x7f0904f9;
  public static int tvCrossMode = 0x7f0904fa;
  public static int tvCrossProgressLabel = 0x7f0904fb;
  public static int tvDate = 0x7f0904fc;
  public static int tvDelete = 0x7f0904fd;
  public static int tvDesc = 0x7f0904fe;
  public static int tvDone = 0x7f0904ff;
  public static int tvDownload = 0x7f090500;
  public static int tvEdit = 0x7f090501;
  public static int tvFirstShotDelete = 0x7f090502;
  public static int tvGif = 0x7f090503;
  public static int tvGoExport = 0x7f090504;
  public static int tvGrade = 0x7f090505;
  public static int tvGroupTabA4 = 0x7f090506;
  public static int tvGroupTabA4Desc = 0x7f090507;
  public static int tvGroupTabToast = 0x7f090508;
  public static int tvGroupTabToastDesc = 0x7f090509;
  public static int tvGuide = 0x7f09050a;
  public static int tvIcon = 0x7f09050b;
  public static int tvImage = 0x7f09050c;
  public static int tvImportText = 0x7f09050d;
  public static int tvItemName = 0x7f09050e;
  public static int tvJyts = 0x7f09050f;
  public static int tvKnow = 0x7f090510;
  public static int tvKnowledgeErrorMsg = 0x7f090511;
  public static int tvKnowledgeLoading = 0x7f090512;
  public static int tvKnowledgeRetry = 0x7f090513;
  public static int tvKnowledgeTitle = 0x7f090514;
  public static int tvLight = 0x7f090515;
  public static int tvLogout = 0x7f090517;
  public static int tvMessage = 0x7f090518;
  public static int tvMethodErrorMsg = 0x7f090519;
  public static int tvMethodLoading = 0x7f09051a;
  public static int tvMethodRetry = 0x7f09051b;
  public static int tvMore = 0x7f09051c;
  public static int tvName = 0x7f09051d;
  public static int tvNickName = 0x7f09051e;
  public static int tvNum = 0x7f09051f;
  public static int tvOnLine = 0x7f090520;
  public static int tvOption = 0x7f090521;
  public static int tvPDF = 0x7f090522;
  public static int tvPaper = 0x7f090523;
  public static int tvPay1 = 0x7f090524;
  public static int tvPay2 = 0x7f090525;
  public static int tvPhone = 0x7f090526;
  public static int tvPoint = 0x7f090527;
  public static int tvPrint = 0x7f090528;
  public static int tvPrintOptimizeMessage = 0x7f090529;
  public static int tvPrintOptimizeVipTip = 0x7f09052a;
  public static int tvRed = 0x7f09052b;
  public static int tvRemainCount = 0x7f09052c;
  public static int tvRevertOriginal = 0x7f09052d;
  public static int tvReviewConfirm = 0x7f09052e;
  public static int tvReviewLoading = 0x7f09052f;
  public static int tvReviewProgressLabel = 0x7f090530;
  public static int tvReviewRetake = 0x7f090531;
  public static int tvReviewTip = 0x7f090532;
  public static int tvRightName = 0x7f090533;
  public static int tvSave = 0x7f090534;
  public static int tvSingleMode = 0x7f090535;
  public static int tvSkip = 0x7f090536;
  public static int tvStep1 = 0x7f090537;
  public static int tvStep2 = 0x7f090538;
  public static int tvStep3 = 0x7f090539;
  public static int tvSubject = 0x7f09053a;
  public static int tvSubjectNum = 0x7f09053b;
  public static int tvSwitchOptimized = 0x7f09053c;
  public static int tvSwitchOriginal = 0x7f09053d;
  public static int tvTag = 0x7f09053e;
  public static int tvTeacher = 0x7f09053f;
  public static int tvTemplate = 0x7f090540;
  public static int tvTemplateGroupTip = 0x7f090541;
  public static int tvTime = 0x7f090542;
  public static int tvTip = 0x7f090543;
  public static int tvTips = 0x7f090544;
  public static int tvTitle = 0x7f090545;
  public static int tvTitle1 = 0x7f090546;
  public static int tvTitle2 = 0x7f090547;
  public static int tvTitle3 = 0x7f090548;
  public static int tvTitle4 = 0x7f090549;
  public static int tvUnifiedCountdown = 0x7f09054a;
  public static int tvUnifiedSceneHint = 0x7f09054b;
  public static int tvUser = 0x7f09054c;
  public static int tvVersion = 0x7f09054d;
  public static int tvVideo = 0x7f09054e;
  public static int tvVipTitle = 0x7f09054f;
  public static int tvWord = 0x7f090550;
  public static int tvWrongTag = 0x7f090551;
  public static int tv_0 = 0x7f090552;
  public static int tv_1 = 0x7f090553;
  public static int tv_2 = 0x7f090554;
  public static int tv_3 = 0x7f090555;
  public static int tv_ai_content = 0x7f090556;
  /**
   * tv_back (0x558), iv_back (0x221), ivBack (0x1eb) and btn_back (0x0c3) are four independent
   * back-control IDs. A click handler bound to one does not fire for views declared with another.
   */
  public static int tv_back = 0x7f090558;
  public static int tv_camera_again = 0x7f090559;
  public static int tv_centent = 0x7f09055a;
  public static int tv_check = 0x7f09055b;
  public static int tv_check_1 = 0x7f09055c;
  public static int tv_check_2 = 0x7f09055d;
  public static int tv_confirm = 0x7f09055e;
  public static int tv_count = 0x7f090560;
  public static int tv_counttime = 0x7f090561;
  public static int tv_crop = 0x7f090562;
  public static int tv_date = 0x7f090566;
  public static int tv_day = 0x7f090567;
  public static int tv_delete = 0x7f090568;
  public static int tv_detail = 0x7f090569;
  public static int tv_edit_redo = 0x7f09056c;
  public static int tv_edit_undo = 0x7f09056d;
  public static int tv_eraser = 0x7f09056e;
  public static int tv_finish = 0x7f09056f;
  public static int tv_go_correct = 0x7f090571;
  public static int tv_go_review = 0x7f090572;
  public static int tv_handImageEdit = 0x7f090573;
  public static int tv_length = 0x7f090575;
  public static int tv_message = 0x7f090577;
  public static int tv_name = 0x7f090578;
  /**
   * tv_name1 is 0x579, tv_name10 is 0x57a and tv_name2 is 0x57b, again in name order.
   * Position-based tables of these IDs must be listed explicitly.
   */
  public static int tv_name1 = 0x7f090579;
  public static int tv_name10 = 0x7f09057a;
  public static int tv_name2 = 0x7f09057b;
  public static int tv_name3 = 0x7f09057c;
  public static int tv_name4 = 0x7f09057d;
  public static int tv_name5 = 0x7f09057e;
  public static int tv_name6 = 0x7f09057f;
  public static int tv_name7 = 0x7f090580;
  public static int tv_name8 = 0x7f090581;
  public static int tv_name9 = 0x7f090582;
  public static int tv_primary_tip = 0x7f090583;
  public static int tv_sample = 0x7f090586;
  public static int tv_save = 0x7f090587;
  public static int tv_search_tip = 0x7f090588;
  public static int tv_select_all = 0x7f090589;
  public static int tv_send_status = 0x7f09058b;
  public static int tv_size = 0x7f09058c;
  public static int tv_switch = 0x7f09058d;
  public static int tv_tag = 0x7f09058e;
  public static int tv_text = 0x7f09058f;
  public static int tv_text_length = 0x7f090590;
  public static int tv_time = 0x7f090591;
  public static int tv_tip = 0x7f090592;
  public static int tv_tip_2 = 0x7f090593;
  public static int tv_tips = 0x7f090594;
  public static int tv_title = 0x7f090595;
  public static int tv_total = 0x7f090596;
  public static int tv_total_people = 0x7f090598;
  public static int tv_type_name = 0x7f09059a;
  public static int tv_unsign = 0x7f09059b;
  public static int tv_version = 0x7f09059e;
  public static int tv_video = 0x7f09059f;
  public static int updateTag = 0x7f0905a4;
  /**
   * The uvp entries are individual IDs with no grouping in their values: uvpAgreement 0x5b5
   * through uvpUnsign 0x5d6. Any set of them used together has to be enumerated by name.
   */
  public static int uvpAgreement = 0x7f0905b5;
  public static int uvpAgreementCheck = 0x7f0905b6;
  public static int uvpAgreementRow = 0x7f0905b7;
  public static int uvpBenefitCard = 0x7f0905b8;
  public static int uvpClose = 0x7f0905b9;
  public static int uvpConfirm = 0x7f0905ba;
  public static int uvpCountdownBar = 0x7f0905bb;
  public static int uvpCountdownBlocks = 0x7f0905bc;
  public static int uvpCountdownDesc = 0x7f0905bd;
  public static int uvpCountdownHour = 0x7f0905be;
  public static int uvpCountdownIcon = 0x7f0905bf;
  public static int uvpCountdownMinute = 0x7f0905c0;
  public static int uvpCountdownSecond = 0x7f0905c1;
  public static int uvpCountdownTitle = 0x7f0905c2;
  public static int uvpFreeQuota = 0x7f0905c3;
  public static int uvpHeroBadge = 0x7f0905c4;
  public static int uvpHeroCard = 0x7f0905c5;
  public static int uvpHeroMonth = 0x7f0905c6;
  public static int uvpHeroOrigin = 0x7f0905c7;
  public static int uvpHeroPlan = 0x7f0905c8;
  public static int uvpHeroPrice = 0x7f0905c9;
  public static int uvpHeroSave = 0x7f0905ca;
  public static int uvpHeroUnit = 0x7f0905cb;
  public static int uvpOptionStack = 0x7f0905cc;
  public static int uvpPayAlipay = 0x7f0905cd;
  public static int uvpPaySection = 0x7f0905ce;
  public static int uvpPayWepay = 0x7f0905cf;
  public static int uvpPriceHint = 0x7f0905d0;
  public static int uvpRenewTip = 0x7f0905d1;
  public static int uvpRenewTipContainer = 0x7f0905d2;
  public static int uvpSceneHint = 0x7f0905d3;
  public static int uvpSceneHintContainer = 0x7f0905d4;
  public static int uvpTitle = 0x7f0905d5;
  public static int uvpUnsign = 0x7f0905d6;
  public static int vGroupTabA4Indicator = 0x7f0905d7;
  public static int vGroupTabToastIndicator = 0x7f0905d8;
  public static int verify_code_view = 0x7f0905db;
  public static int video = 0x7f0905de;
  public static int videoPlay = 0x7f0905df;
  public static int videoWrap = 0x7f0905e0;
  public static int video_album = 0x7f0905e1;
  public static int view = 0x7f0905e4;
  public static int viewBorder = 0x7f0905e5;
  public static int viewBottom = 0x7f0905e6;
  public static int viewPager = 0x7f0905e7;
  /**
   * view_1 (0x5e8) and view_2 (0x5e9) are adjacent, but view_pager lands at 0x5ee after a gap.
   * viewPager (0x5e7) and view_pager are distinct IDs.
   */
  public static int view_1 = 0x7f0905e8;
  public static int view_2 = 0x7f0905e9;
  public static int view_pager = 0x7f0905ee;
  public static int view_take_picture_animate = 0x7f0905ef;
  public static int vipFee = 0x7f0905f4;
  public static int webView = 0x7f0905fe;
  public static int webView2 = 0x7f0905ff;
  public static int wvKnowledgeContent = 0x7f090607;
  public static int wvMethodContent = 0x7f090608;
  /**
   * zh2 to zh4 run 0x60e to 0x610 with no zh1 in this class. A loop starting at one would use a
   * name that has no field here.
   */
  public static int zh2 = 0x7f09060e;
  public static int zh3 = 0x7f09060f;
  public static int zh4 = 0x7f090610;
  public static int zxing = 0x7f090612;

  /**
   * The private constructor prevents instances. The class only groups static ID values, and
   * nothing here reads instance state.
   */
  private R$id() {
  }
}
