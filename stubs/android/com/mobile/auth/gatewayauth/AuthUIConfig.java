// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves: the login page's look.
// The stand-in shows no login page, so the builder only accepts the settings.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyThree(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return this; }
        public Builder setLogBtnHeight(int dp) { return this; }
        public Builder setLogBtnOffsetY(int dp) { return this; }
        public Builder setNumFieldOffsetY(int dp) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setPrivacyOffsetY(int dp) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setNumberLayoutGravity(int gravity) { return this; }
        public Builder setNumberSizeDp(int dp) { return this; }
        public Builder setNumberFieldOffsetX(int dp) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setWebNavTextSizeDp(int dp) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setWebViewStatusBarColor(int color) { return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setWebNavTextColor(int color) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }

        /**
         * create returns a config with no fields, whereas the SDK's builder carries the values
         * passed to its setters into the config it builds.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
