/*
 * Holds one image's box list, image URLs, dimensions and request options as a Parcelable data
 * class, so it can be passed between Android components without hand-written parceling code.
 */
package com.garvivex.learneasy.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Lint expects a hand-written CREATOR field on every Parcelable class, but the Parcelize plugin
 * provides one, so this warning is silenced.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ImageBoxEntity(
    val boxList: List<Box>,
    val dewarpImgUrl: String,
    val srcImgUrl: String?, val handRemoveUrl: String?, val height: Int, val subTaskId: String,
    val transactionId: String, val width: Int, val needDownload: Boolean, var filePath: String?,
    val print:Boolean?,
    val scaleFactor:Float?,
    val needClientRequest:Boolean?,
    val timeout:Int?,
    val account: List<String>?,
    val largestBoxIndex :Int ?= null,
    val questionId : String ?= null,
    @Transient var dewarpImgUrlFilePath : String ?= null,
    @Transient var dewarpImgUrlBase64 : String ?= null,
):Parcelable{
}
