/*
 * Read-only holder bundling several typed lists, a User, a schema string and boolean flags; only
 * aiItemShows and smallIconPage may be null, so callers must check those.
 */
package com.garvivex.learneasy.entity

data class HomeEntity(
    val bannerList: List<BannerBean>,
    val functionItemList: List<FunctionItem>,
    val jiucuoBookList: List<JiucuoBook>,
    val needReplenishGrade: Boolean,
    val user: User,
    val bottomRightTopBtn: List<Component>,
    val schema: String,
    val schemaShow: Boolean,
    val knowledgeRecommendFlag: Boolean,
    val aiItemShows: List<AiItemShowBean>?,
    val smallIconPage: SmallIconPageEntity?,
    val limit: Boolean
)
