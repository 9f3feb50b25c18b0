/*
 * Carries optimized HTML; the other fields have defaults, so only the HTML is required.
 */
package com.garvivex.learneasy.entity

data class AiOptimizeResultEntity(
     //优化后的html
     val optimizedHtml : String ,
     //生成图片的url列表模块
     val imageUrls : List<String> = emptyList() ,
     val modelName : String = "",
     val costMs : Long = 0
)
