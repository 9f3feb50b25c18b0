/*
 * Bundles a template's title, status flag, image string and its Action.
 */
package com.garvivex.learneasy.entity

data class TemplateDescription(val title:String,val status:Boolean,val image:String,val action:Action)
