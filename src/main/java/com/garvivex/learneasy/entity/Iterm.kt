package com.garvivex.learneasy.entity

data class Iterm(val code:Int,val value:String): IContent {
       /**
        * Key is the numeric code; getName below returns the text value, which the filter's tags show.
        */
       override val key: String get() {
           return code.toString()
       }

       override val name: String get() {
           return value
       }
   }
