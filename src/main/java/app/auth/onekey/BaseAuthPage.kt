/*
 * Declares the shared base for one-key login auth pages. It holds the Activity's application
 * context and the auth helper for subclasses, and its factory picks which concrete page to build.
 */
package app.auth.onekey

import android.app.Activity
import android.content.Context

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * 认证页面的基类。
 * 1. 提供页面的通用属性和方法
 * 2. 作为工厂类创建具体页面实例
 */
abstract class BaseAuthPage(
    private var mActivity: Activity,
    private var authHelper: PhoneNumberAuthHelper
) {
    // Activity 所属应用的 Application 上下文
    var appContext: Context = mActivity.applicationContext

    /**
     * 提供认证助手实例给子类使用
     */
    protected val helper: PhoneNumberAuthHelper get() = authHelper

    companion object Factory {
        /**
         * Always builds an SmsLoginAuthPage, whose constructor throws on a null activity or
         * helper.
         */
        fun create(activity: Activity?, authHelper: PhoneNumberAuthHelper?): BaseAuthPage {
            return SmsLoginAuthPage(activity, authHelper)
        }
    }

    /**
     * 配置页面UI，子类必须实现
     */
    abstract fun configure()

    fun reset() {
    }
}
