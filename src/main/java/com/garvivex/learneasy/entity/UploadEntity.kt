package com.garvivex.learneasy.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * function :   上传实体类
 */

@SuppressLint("ParcelCreator")
@Parcelize
data class UploadEntity(
    /**
     * 黑白图
     */
    var imageOss: String,

    /**
     * 彩图
     */
    var cleanImageOss: String,
    /**
     * 黑白图路径
     */
    var blackWhiteUrl: String = "black",
    /**
     * 彩图路径
     */
    var colorUrl: String = "color",

    /**
     * 本地图片路径
     */
    var filePath: String
) : Parcelable
