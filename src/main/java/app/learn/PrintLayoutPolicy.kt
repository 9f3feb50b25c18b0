/*
 * Decides from print flags whether a question gets the single-question layout and whether its
 * optimized content is used.
 */
package app.learn

object PrintLayoutPolicy {
    fun needsSingleQuestionLayout(
        singleOne: Boolean,
        printTwoQuestion: Boolean,
        hasAiMetadata: Boolean
    ): Boolean {
        return singleOne || (printTwoQuestion && hasAiMetadata)
    }

    fun shouldUseOptimizedContent(
        singleOne: Boolean,
        printTwoQuestion: Boolean,
        hasAiMetadata: Boolean,
        optimizedHtml: String?,
        showOriginal: Boolean
    ): Boolean {
        // Single mode always returns true, even when the HTML is blank or the original is
        // requested.
        if (singleOne) return true
        return printTwoQuestion &&
            hasAiMetadata &&
            !showOriginal &&
            !optimizedHtml.isNullOrBlank()
    }
}
