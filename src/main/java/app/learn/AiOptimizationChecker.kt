/*
 * Decides whether a question qualifies for AI optimization and whether its HTML shows any readable
 * text. shouldUseAiOptimization checks the server flag first, then resolves a problem id or image
 * URL through AiSourceResolver, then applies the bridge eligibility. hasVisibleText strips, in
 * order, hidden elements, comments, media containers, image tags, all remaining tags and
 * space-like entities. isImageOnly combines that result with an image check.
 */
package app.learn

object AiOptimizationChecker {

    /**
     * Matches an element that has a hidden attribute, aria-hidden true, or an inline style of
     * display:none, visibility:hidden or opacity 0. The match runs to the nearest closing tag with
     * the same name, and hasVisibleText reapplies it until nothing changes.
     */
    private val HIDDEN_ELEMENT_REGEX = Regex(
        "<([a-z][\\w:-]*)\\b(?=[^>]*(?:\\shidden(?:\\s*=\\s*(?:[\"']hidden[\"']|[\"']?[\\w-]+[\"']?))?|\\saria-hidden\\s*=\\s*[\"']?true[\"']?|\\sstyle\\s*=\\s*[\"'][^\"']*(?:display\\s*:\\s*none|visibility\\s*:\\s*hidden|opacity\\s*:\\s*0(?:\\.0*)?(?![\\d.]))[^\"']*[\"']))[^>]*>[\\s\\S]*?</\\1\\s*>",
        RegexOption.IGNORE_CASE
    )
    /**
     * Removes whole container elements whose bodies are not readable text, such as script, style
     * and svg, together with their contents.
     */
    private val MEDIA_TAG_REGEX = Regex(
        "<(?:picture|svg|video|audio|object|iframe|script|style|template|noscript)\\b[\\s\\S]*?</(?:picture|svg|video|audio|object|iframe|script|style|template|noscript)\\s*>",
        RegexOption.IGNORE_CASE
    )
    /**
     * Removes lone img, canvas or embed opening tags, whether or not they are self-closed.
     */
    private val IMAGE_TAG_REGEX = Regex(
        "<(?:img|canvas|embed)\\b[^>]*?/?>",
        RegexOption.IGNORE_CASE
    )
    /**
     * Detects only the start of an image-like tag, for isImageOnly when no image URL is given.
     */
    private val IMG_TAG_PREFIX_REGEX = Regex(
        "<(?:img|picture|svg|canvas)\\b",
        RegexOption.IGNORE_CASE
    )
    private val COMMENT_REGEX = Regex("<!--[\\s\\S]*?-->")
    private val TAG_REGEX = Regex("<[^>]+>")
    /**
     * Named and numeric entities for non-breaking and zero-width spaces, which would otherwise
     * survive tag stripping as visible characters.
     */
    private val ENTITY_REGEX = Regex(
        "&(?:nbsp|ensp|emsp|thinsp|zwnj|zwj);|&#(?:160|8203);?",
        RegexOption.IGNORE_CASE
    )

    fun shouldUseAiOptimization(
        originalType: String,
        originalContent: String,
        bridgeEligibility: Boolean?,
        explicitProblemId: String?,
        explicitImageUrl: String?,
        serverEnabled: Boolean
    ): Boolean {
        if (!serverEnabled) return false
        // Type "2" needs an explicit image URL, and without one it is rejected before source
        // resolution.
        if (originalType == "2" && explicitImageUrl.isNullOrBlank()) return false
        val source = AiSourceResolver.resolveSource(
            explicitProblemId = explicitProblemId,
            originalType = originalType,
            originalContent = originalContent,
            explicitImageUrl = explicitImageUrl
        )
        val hasSource = source.problemId != null || source.imageUrl != null
        // true accepts any source, false always rejects, and null accepts only an image URL. For
        // example, type "1" with content "42" gives problemId 42, which passes only when
        // bridgeEligibility is true.
        return when (bridgeEligibility) {
            true -> hasSource
            false -> false
            null -> source.imageUrl != null
        }
    }

    /**
     * Only an explicit true counts, so null means not enabled.
     */
    fun isServerEnabled(serverEligibility: Boolean?): Boolean {
        return serverEligibility == true
    }

    /**
     * Same test as isServerEnabled.
     */
    fun isServerApproved(serverEligibility: Boolean?): Boolean {
        return serverEligibility == true
    }

    fun isImageToTextEnabled(
        imageToTextChecked: Boolean,
        serverEligibility: Boolean?
    ): Boolean {
        return imageToTextChecked && isServerEnabled(serverEligibility)
    }

    fun isImageOnly(questionHtml: String?, imageUrl: String?): Boolean {
        val html = questionHtml.orEmpty()
        // With neither an image URL nor an image-like tag there is no image, so this returns false
        // even when the text is empty.
        if (imageUrl.isNullOrBlank() && !IMG_TAG_PREFIX_REGEX.containsMatchIn(html)) return false
        return !hasVisibleText(html)
    }

    fun hasVisibleText(questionHtml: String): Boolean {
        if (questionHtml.isBlank()) return false
        var text = questionHtml
        var previous: String
        // Hidden-element removal repeats until a pass leaves the text unchanged.
        do {
            previous = text
            text = HIDDEN_ELEMENT_REGEX.replace(text, " ")
        } while (text != previous)
        text = COMMENT_REGEX.replace(text, " ")
        text = MEDIA_TAG_REGEX.replace(text, " ")
        text = IMAGE_TAG_REGEX.replace(text, " ")
        text = TAG_REGEX.replace(text, " ")
        // Entities become spaces, then all whitespace, NBSP and zero-width spaces are deleted. For
        // example, "<p>&nbsp;</p>" ends as an empty string and returns false.
        text = ENTITY_REGEX.replace(text, " ")
            .replace(Regex("\\s"), "")
            .replace("\u00A0", "")
            .replace("\u200B", "")
        return text.isNotEmpty()
    }
}
