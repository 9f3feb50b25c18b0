/*
 * Exposes a numeric code and string value through IContent: key returns value, and name returns
 * code as decimal text, so code 7 gives "7".
 */
package com.garvivex.learneasy.entity

data class Iterm(val code:Int,val value:String): IContent {
       override val key: String get() {
           return value
       }

       override val name: String get() {
           return code.toString()
       }
   }
