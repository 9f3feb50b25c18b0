/*
 * Pairs a non-null file key with a non-null file name.
 */
package com.garvivex.learneasy.entity

data class PrintV2Entity(val fileKey:String,val fileName:String)
