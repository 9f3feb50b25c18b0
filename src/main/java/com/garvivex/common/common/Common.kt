/*
 * Holds two settings, token and phone, each read and written through Preference with an empty
 * default, and a set of fixed platform constants.
 */
package com.garvivex.common.common

import com.garvivex.common.utils.Preference

class Common {
    object Sp {
        var token: String by Preference("token", "")
        var phone: String by Preference("phone", "")
    }




    object PLATFORM {


        const val isCover = 0
        const val QQ_APPID = "YOUR_QQ_APP_ID"
        const val QQ_SECRET = "YOUR_QQ_SECRET"
        const val WEIXIN_APPID = "YOUR_WEIXIN_APP_ID"
        const val WEIXIN_SECRET = "YOUR_WEIXIN_SECRET"

        const val CAPTCHAID = "YOUR_CAPTCHA_ID"
    }
}
