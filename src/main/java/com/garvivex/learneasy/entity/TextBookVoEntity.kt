/*
 * Leaf textbook record holding its own version, stage, grade and subject ids and names, written to
 * Parcel by @Parcelize.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TextBookVoEntity(val textbookId:Int,val textbookName:String,val textbookVersionId:Int,val textbookVersionName:String,val stageId:Int,val gradeId:Int,val gradeItemName:String,val subjectId:Int):Parcelable
