/*
 * Holds the data for one question action; all fields are fixed except needImgUpload and
 * imgUrlList, which are nullable vars that can change after construction.
 */
package com.garvivex.learneasy.entity

data class  ActionEntity(
    val actionType: Int,
    val actionName: String,
    val questionId: String,
    val courseID: Int,
    val questionType: String,
    val questionAndOption: String,
    val answerAndAnalyze: String,
    val needReplenishAnswer:Boolean,
    val videoVos: List<Video>?,
    val knowledgeVos: List<Konwledge>?,
    var needImgUpload:Boolean?,
    var imgUrlList:List<String>?
)
