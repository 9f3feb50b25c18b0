/*
 * Middle level of the textbook tree: one version and its textbooks, carried through Parcel.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TextBookVersionVoEntity(val versionId:Int,val versionName:String,val textbookVoList:ArrayList<TextBookVoEntity>):Parcelable
