/*
 * Configures the one-key login auth page through the shared helper. It first clears earlier
 * registrations, then registers a custom layout whose back and switch buttons close the page, and
 * finally builds and applies the UI style. Every setting goes to the helper inherited from
 * BaseAuthPage. That class's appContext also supplies the colors, the drawables and the toast
 * context.
 */
package app.auth.onekey

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.garvivex.learneasy.R
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

//一键登录页面配置：点击【切换】时提示切换到短信登录方式并关闭授权页
class SmsLoginAuthPage(activity: Activity?, authHelper: PhoneNumberAuthHelper?) :
    BaseAuthPage(activity!!, authHelper!!) {

    override fun configure() {
        // Clears earlier XML and view registrations first, so a repeated configure() call replaces
        // the custom layout instead of registering it a second time.
        helper.removeAuthRegisterXmlConfig()
        helper.removeAuthRegisterViewConfig()

        // 授权页的屏幕方向
        val smsLoginOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Only API level 26 takes this branch; every other level, higher or lower, gets sensor
            // portrait.
            ActivityInfo.SCREEN_ORIENTATION_BEHIND // 3 : 跟随下层 Activity 的方向
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT // 7 : 由传感器控制的竖屏
        }
        // 添加自定义布局（返回按钮、切换登录方式）
        helper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_key_login,object : AbstractPnsViewDelegate(){
                    // Runs on the inflated custom layout, and findViewById looks inside it, so
                    // both ids must exist in layout_key_login or the click setup throws.
                    override fun onViewCreated(view: View) {
                        findViewById<View>(R.id.btn_back).setOnClickListener {
                            helper.quitLoginPage()
                        }
                        // The switch button only shows a toast and closes the page; no other login
                        // screen is opened here.
                        findViewById<View>(R.id.tv_switch).setOnClickListener {
                            Toast.makeText(appContext, "切换到短信登录方式", Toast.LENGTH_SHORT).show()
                            helper.quitLoginPage()
                        }
                    }
                })
                .build()
        )

        // 设置页面UI样式
        val config = AuthUIConfig.Builder()
            .setAppPrivacyOne(
            "《示例应用用户服务协议》",
            "https://h5.sampleapp.example/h5/agreement/user-service.html"
        )
            .setAppPrivacyTwo(
                "《示例应用用户隐私协议》",
                "https://h5.sampleapp.example/h5/agreement/privacy-policy.html"
            )
            .setAppPrivacyThree(
                "《儿童用户隐私政策》",
                "https://h5.sampleapp.example/h5/agreement/children-privacy-policy.html"
            )
            .setAppPrivacyColor(
                appContext.resources.getColor(R.color.common_theme_black),
                appContext.resources.getColor(R.color.common_theme_blue)
            )
            .setLogBtnBackgroundDrawable(
                appContext.getDrawable(R.drawable.bg_blue_gradient)
            )
            .setLogBtnHeight(45)
            .setLogBtnOffsetY(326)
            .setNumFieldOffsetY(256)
            .setLogoHidden(true)
            .setSloganHidden(true)
            .setPrivacyOffsetY(397)
            .setNavHidden(true)
            .setSwitchAccHidden(true)
            .setNumberLayoutGravity(Gravity.LEFT)
            .setNumberSizeDp(24)
            .setNumberFieldOffsetX(30)
            .setLightColor(true)
            .setStatusBarColor(appContext.resources.getColor(R.color.common_theme_background))
            .setWebNavTextSizeDp(20)
            .setNumberColor(Color.BLACK)
            .setAuthPageActIn("in_activity", "out_activity")
            .setAuthPageActOut("in_activity", "out_activity")
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setWebViewStatusBarColor(appContext.resources.getColor(R.color.white))
            .setWebNavColor(appContext.resources.getColor(R.color.white))
            .setWebNavTextColor(appContext.resources.getColor(R.color.common_theme_black))
            .setScreenOrientation(smsLoginOrientation)
            .create()

        // The config takes effect only once it is handed to the helper here. The vertical offsets
        // above stack the number field (256), the login button (326) and the privacy text (397) in
        // that order.
        helper.setAuthUIConfig(config)
    }
}
