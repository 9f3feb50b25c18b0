package com.garvivex.learneasy.entity

data class Iterm(val code:Int,val value:String): IContent {
       /**
        * Key is the text value; getName below returns the numeric code.
        */
       override fun getKey(): String {
           return value
       }

       override fun getName(): String {
           return code.toString()
       }
   }
