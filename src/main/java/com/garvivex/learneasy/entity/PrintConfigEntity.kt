/*
 * Holds one immutable set of print settings: switches for which parts print, template configs and
 * groups, a template description, B5-to-A4 output, and optional tag, font and answer-area ids.
 */
package com.garvivex.learneasy.entity

/**
 * printTemplateGroups defaults to null and aiPrintOptimizeEnabled to false, so callers may omit
 * both.
 */
data class PrintConfigEntity(
    val printTag: Boolean,
    val printAnswer: Boolean,
    val printRightOnly: Boolean,
    val printAnswerArea: Boolean,
    val printWord: Boolean,
    val printDefinition: Boolean,
    val printTenWordEnglish: Boolean,
    val printTenWordChinese: Boolean,
    val printTemplateConfigs: List<PrintTemplateConfig>,
    val printTemplateGroups: List<PrintTemplateGroupConfig>? = null,
    val templateDescription: TemplateDescription,
    val printB5ToA4: Boolean,
    val printTagId: String?,
    val printFontId: String?,
    val printAnswerAreaId: String?,
    val aiPrintOptimizeEnabled: Boolean? = false
)
