/*
 * Parcelable data holder for a dialog's title, style number, content text, image string and list
 * of buttons.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Dialog(
    val title: String,
    val style: Int,
    val content: String,
    val image: String,
    val buttons: List<Button>
) : Parcelable
