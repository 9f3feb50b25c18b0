/*
 * Turns a question's type and content into an AiOptimizationSource, and chooses what to print.
 * Type "4" uses only the explicit image URL. Types "1" to "3" prefer a numeric problem id and fall
 * back to an image URL. Any other type yields neither.
 */
package app.learn

object AiSourceResolver {
    private val SUPPORTED_TYPES = setOf("1", "2", "3")

    fun resolveSource(
        explicitProblemId: String?,
        originalType: String,
        originalContent: String,
        explicitImageUrl: String? = null
    ): AiOptimizationSource {
        // Type "4" reads only the explicit image URL and ignores the content.
        if (originalType == "4") {
            return AiOptimizationSource(
                problemId = null,
                imageUrl = normalizeImageUrl(explicitImageUrl)
            )
        }
        if (originalType !in SUPPORTED_TYPES) {
            return AiOptimizationSource(null, null)
        }
        val trimmedOriginal = originalContent.trim()
        // Only types 1 and 2 can carry a problem id. The explicit id wins when it parses,
        // otherwise the trimmed content is used, so " 17 " gives 17.
        val problemId = if (originalType == "1" || originalType == "2") {
            explicitProblemId?.trim()?.toIntOrNull() ?: trimmedOriginal.toIntOrNull()
        } else {
            null
        }
        // A problem id and an image URL are never both set.
        val imageUrl = if (problemId != null) {
            null
        } else {
            // Type 2 content is never read as an image URL, while the explicit URL is still tried
            // first.
            val imageCandidate = if (originalType == "1" || originalType == "3") {
                trimmedOriginal
            } else {
                null
            }
            normalizeImageUrl(explicitImageUrl) ?: normalizeImageUrl(imageCandidate)
        }
        return AiOptimizationSource(
            problemId = problemId,
            imageUrl = imageUrl
        )
    }

    fun normalizeImageUrl(value: String?): String? {
        val text = value?.trim().orEmpty()
        return when {
            text.startsWith("https://", ignoreCase = true) -> text
            text.startsWith("http://", ignoreCase = true) -> text
            // Protocol-relative URLs get an https prefix. Anything else, including blank or null
            // input, becomes null.
            text.startsWith("//") -> "https:$text"
            else -> null
        }
    }

    fun buildPrintContent(
        originalType: String,
        originalContent: String,
        optimizedHtml: String?,
        showOriginal: Boolean
    ): SingleQuestionPrintContent {
        // Optimized HTML is printed as type "4" unless the original is requested or the HTML is
        // blank.
        return if (!showOriginal && !optimizedHtml.isNullOrBlank()) {
            SingleQuestionPrintContent("4", optimizedHtml.trim())
        } else {
            SingleQuestionPrintContent(originalType, originalContent)
        }
    }
}
