/*
 * Groups print template configs under a code, name and description; every field is nullable.
 */
package com.garvivex.learneasy.entity

data class PrintTemplateGroupConfig(val groupCode:String?,val groupName:String?,val groupDescription:String?,
                               val printTemplateConfigs:List<PrintTemplateConfig>?)
