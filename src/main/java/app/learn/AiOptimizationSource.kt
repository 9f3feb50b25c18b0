/*
 * Result of source resolution: a numeric problem id or an image URL, either of which may be null.
 */
package app.learn

data class AiOptimizationSource(
    val problemId: Int?,
    val imageUrl: String?
)
