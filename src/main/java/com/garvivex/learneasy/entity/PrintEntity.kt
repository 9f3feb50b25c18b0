/*
 * Holds one printable paper's data in a form Gson can fill from JSON and Android can pass as a
 * Parcelable; four fields are required and the rest default to null.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties; Gson reads the two file
 * URLs under either key spelling but writes only the first.
 */
@Parcelize
data class PrintEntity(
    val fileKey: String,
    val fileName: String,
    val paperId: String?,
    val paperName: String,
    @SerializedName(value = "pdfUrl", alternate = ["pdfURL"]) val pdfUrl: String?=null,
    @SerializedName(value = "wordUrl", alternate = ["wordURL"]) val wordUrl: String?=null,
    val previewUrl: String?=null,
    val qrCodeUrl: String?=null,
    val title: String?=null,
    val subTitle: String?=null,
    val needPrintSuccessConfirm: Boolean?=null,
    val needMemoryToastOffsetCalibration: Boolean? = null,
    val memoryToastCalibrationPdfUrl: String? = null,
    val memoryToastOffsetGuideImageUrl: String? = null,
    val hasPrinterConfig: Boolean? = null,
    val imageToTextAvailable: Boolean? = null,
    val aiOptimizeAvailable: Boolean? = null,
    val aiOptimizableCount: Int? = null,
    val aiOptimizedCount: Int? = null,
    val aiOptimizeFailedCount: Int? = null,
    val postUIProcess: PopupSus?=null,
    val problemList: List<PaperPrintProblem>? = null

) : Parcelable
