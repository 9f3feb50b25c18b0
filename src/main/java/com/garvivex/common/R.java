package com.garvivex.common;

public final class R {
    private R() {
    }

    /**
     * Attribute IDs are non-final ints, so they cannot be used as switch case labels.
     */
    public static final class attr {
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
        private attr() {
        }
    }

    /**
     * Color resource IDs, not ARGB values; resolve them through the context's resources before passing
     * one where a color int is expected.
     */
    public static final class color {
        public static int app_bg_gray = 2131099677;
        public static int colorGray = 2131099707;
        public static int colorPrimary = 2131099708;
        public static int common_666666 = 2131099710;
        public static int common_7400 = 2131099711;
        public static int common_999999 = 2131099712;
        public static int common_transparent = 2131099727;
        public static int common_txt_gray = 2131099728;
        public static int dialog_we_title_color = 2131099767;
        public static int edt_hint_color = 2131099772;
        public static int half_background = 2131099780;
        public static int home_text_blue = 2131099784;
        public static int project_bg_gray = 2131099891;
        public static int title_black_color = 2131099976;
        public static int title_black_color_six = 2131099977;
        public static int transparent = 2131099980;
        public static int white = 2131099993;

        private color() {
        }
    }

    /**
     * Drawable IDs; dialog_loading here differs from layout dialog_loading.
     */
    public static final class drawable {
        public static int bg_white_corner = 2131230974;
        public static int default_blue_tab_tint = 2131231000;
        public static int dialog_loading = 2131231010;
        public static int dialog_loading_img = 2131231011;
        public static int profile_ll_bg_corner_two = 2131231109;
        public static int project_v_bg_normal = 2131231110;
        public static int qyh_seekerbar_recomment_webview_corner = 2131231176;
        public static int shape_bg = 2131231178;

        private drawable() {
        }
    }

    /**
     * View IDs only find a view when the inflated layout declares that ID. Because these fields are
     * not constant expressions, compare a view's getId() against them with if/else rather than switch.
     */
    public static final class id {
        public static int center_title = 2131296482;
        public static int dialog_loading_view = 2131296578;
        public static int error_text = 2131296622;
        public static int etContent = 2131296623;
        public static int etPassword = 2131296624;
        public static int ivLoading = 2131296773;
        public static int iv_right = 2131296838;
        public static int llBelowButtons = 2131296871;
        public static int ll_empty = 2131296922;
        public static int ll_error = 2131296924;
        public static int loading_emptyimg = 2131296936;
        public static int loading_errorimg = 2131296937;
        public static int mWebView = 2131296940;
        public static int nav_right_text_button = 2131297024;
        public static int percentage = 2131297074;
        public static int phoneNum = 2131297075;
        public static int progress = 2131297098;
        public static int promptDn = 2131297102;
        public static int promptUp = 2131297103;
        public static int singular = 2131297243;
        public static int statusbarutil_fake_status_bar_view = 2131297286;
        public static int statusbarutil_translucent_view = 2131297287;
        public static int tipTextView = 2131297449;
        public static int toolbar = 2131297466;
        public static int tvCancel = 2131297508;
        public static int tvConfirm = 2131297516;
        public static int tvContent = 2131297517;
        public static int tvLine = 2131297558;
        public static int tvNum = 2131297567;
        public static int tvTitle = 2131297605;
        public static int vLineDn = 2131297753;
        public static int vLineUp = 2131297754;

        private id() {
        }
    }

    /**
     * dialog_loading here (2131492975) and in R$drawable (2131231010) are separate resources.
     */
    public static final class layout {
        public static int activity_base_webview = 2131492896;
        public static int dialog_loading = 2131492975;
        public static int fj_edittext_count = 2131492978;
        public static int layout_empty = 2131493034;
        public static int layout_error = 2131493035;
        public static int ppw_message_tip = 2131493143;
        public static int view_toolbar = 2131493220;

        private layout() {
        }
    }

    /**
     * Mipmap IDs, resolved like drawables through the context's resources.
     */
    public static final class mipmap {
        public static int back_quit = 2131623939;
        public static int ic_action_clear = 2131623940;
        public static int iv_src_common_back = 2131624014;
        public static int iv_src_common_close = 2131624016;
        public static int load_empty = 2131624100;
        public static int load_error = 2131624101;

        private mipmap() {
        }
    }

    /**
     * String IDs; resolve through getString before displaying.
     */
    public static final class string {
        public static int common_edittext_name = 2131820653;
        public static int common_unusual_known = 2131820662;
        public static int dialog_txt_cancel = 2131820719;
        public static int dialog_txt_confirm = 2131820720;
        public static int dialog_txt_tip = 2131820721;

        private string() {
        }
    }

    /**
     * Style IDs, passed wherever a theme resource is expected.
     */
    public static final class style {
        public static int AppTheme = 2131886090;
        public static int AppTheme_NoActionBar = 2131886092;
        public static int Custom_Progress = 2131886323;
        public static int MyDialogStyle = 2131886368;
        public static int TipDialogStyle = 2131886663;

        private style() {
        }
    }

    /**
     * Each array is handed to obtainStyledAttributes, and each index constant is a position into that
     * array. For example, FJEditTextCount_etType = 12 reads element 12, which is 2130969106, the same
     * as R$attr.etType.
     */
    public static final class styleable {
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

        private styleable() {
        }
    }

}
