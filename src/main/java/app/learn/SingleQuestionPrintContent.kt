/*
 * Type and content pair for one printed question, where buildPrintContent uses type "4" for
 * optimized HTML.
 */
package app.learn

data class SingleQuestionPrintContent(
    val type: String,
    val content: String
)
