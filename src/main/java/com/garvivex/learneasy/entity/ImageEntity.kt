/*
 * Carries two image strings and a file path, with Parcelable code generated by @Parcelize.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageEntity (var imageOss:String,
                        var cleanImageOss:String,
                        var filePath:String
    ):Parcelable
