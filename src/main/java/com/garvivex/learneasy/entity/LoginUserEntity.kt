/*
 * Describes the current user and device: login session, child grade and school-stage data,
 * channel, app version and device token. The companion factory reads the channel from the
 * analytics config, the version from package info and the token from the push SDK. It then checks
 * the stored login token: without one it returns an object with only the device fields set, and
 * with one it rebuilds the user info from stored preferences.
 */
package com.garvivex.learneasy.entity

import android.content.Context
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Kits
import com.garvivex.common.utils.Sp
import com.umeng.analytics.AnalyticsConfig
import com.umeng.commonsdk.utils.UMUtils

class LoginUserEntity(
    // 是否新注册用户
    var newReg: Boolean,
    // 登录Session ID（登录后有值）
    var loginSessionId: String?,
    var userInfo: UserInfo?,
    var loginInfo: LoginInfo?,
    var channel: String,
    var version: String,
    var deviceId: String = "",
    var userId: String = "",
    var platform: String = "android",

    var isReview: Boolean = false

    ){
    data class UserInfo(
        val childId: Int,
        val gradeData: GradeInfo,
        val schoolStageData: SchoolStageInfo
    )

    data class SchoolStageInfo (
        val label: String,
        val value: String
    )

    data class GradeInfo (
        val label: String,
        val value: Int
    )

    class LoginInfo

    companion object{
        @JvmStatic
        fun forBridge(context: Context = BaseApplication.context): LoginUserEntity {
            // The token lookup may throw; any failure becomes null and then an empty deviceId.
            val deviceToken: String? =
                runCatching {
                    UMUtils.getDeviceToken(context)
                }.getOrNull()
            val device = deviceToken?:""
            val channel = AnalyticsConfig.getChannel(context)?:""
            val version = Kits.Package.getVersionName(context)?:""
            // A null or empty token means logged out, so session, user and login info stay null.
            if (Sp.loginToken.isNullOrEmpty()){
                return LoginUserEntity(false,null,null,null,channel, version, device)
            }
            return LoginUserEntity(
                newReg = false,
                loginSessionId = Sp.loginToken,
                userInfo = UserInfo(
                    childId = Sp.childId,
                    gradeData = GradeInfo(Sp.gradeName,Sp.grade),
                    schoolStageData = SchoolStageInfo(Sp.schoolStageDataLabel,Sp.schoolStageDataValue)
                ),
                loginInfo = LoginInfo(),
                channel = channel,
                version=  version,
                deviceId = device
            )
        }
    }
}
