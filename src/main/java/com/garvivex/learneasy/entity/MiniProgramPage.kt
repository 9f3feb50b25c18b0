/*
 * Immutable record of a user name, path, integer type and optional extra message.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Generates the Parcelable implementation so instances fit in Bundles.
 */
@Parcelize
data class MiniProgramPage(
    val userName: String,
    val path: String,
    val miniprogramType: Int,
    val extMsg: String?
) : Parcelable
