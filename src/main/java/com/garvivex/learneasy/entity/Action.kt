/*
 * Parcelable record of an action: its type string, optional targets like page, web or dialog, and
 * login or binding flags.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Action(
    val dialog: Dialog?,
    val eventTrack: EventTrack?,
    val miniProgramPage: MiniProgramPage?,
    val needBindWechat: Boolean,
    val needLogin: Boolean,
    val page: Page?,
    val type: String?,
    val web: Web?,
    val wechatCustomer: WebchatCustomer?
) : Parcelable
