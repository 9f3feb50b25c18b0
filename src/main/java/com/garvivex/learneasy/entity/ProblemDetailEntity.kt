/*
 * Holds one problem's details as an immutable data class: images, question and answer text, grade,
 * course, knowledge data, videos, tags and flags.
 */
package com.garvivex.learneasy.entity

/**
 * Equality, hashCode, copy and toString cover every property; tiganImg, originalImg, questionId,
 * all four lists and the last two Booleans are nullable, so readers must handle null there.
 */
data class ProblemDetailEntity(
    val problemId:Int,
    val userProblemId:String,
    val tiganImg:TiganImg?,
    val rightImg:RightImg,
    val originalImg:OriginalImg?,
    val answerText:String,
    val problemType:String,
    val grade:Int,
    val gradeName:String,
    val rightUrlSize:String,
    val questionId:String?,
    val question:String,
    val answer:String,
    val hasSimilar:String,
    val courseID:Int,
    val knowledgePoint:String,
    val onlineReviewAnswer:String,
    val createDate:String,
    val createTime:String,
    val replenishAnswerEd:Boolean,
    val needReplenishAnswer:Boolean,
    val onlinePracticeAnswer:String,
    val onlinePracticeProblemType:String,
    val videoVos: List<VideoEntity>?,
    val knowledgeVos:List<KonwlegeEntity>?,
    val textExtraction:Boolean,
    val rightImgMetaVOList:List<RightImg>?,
    val totalTags:List<String>?,
    val showToastLecture:Boolean,
    val hasKnowledgePoints:Boolean?,
    val printed:Boolean?
)
