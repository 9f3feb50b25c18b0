/*
 * Parcelable subject record listing its textbook versions; @Parcelize generates the Parcel read
 * and write code.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TextBookEntity(val subjectId:Int,val subjectName:String,val textbookVersionVoList:ArrayList<TextBookVersionVoEntity>):Parcelable
