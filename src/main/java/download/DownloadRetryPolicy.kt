package download

/**
 * Which URLs a download tries, and how long it waits before trying one again.
 */
object DownloadRetryPolicy {
    private const val MAX_ATTEMPTS = 3
    private const val BASE_DELAY_MS = 1000L

    /**
     * The URLs to try in turn. The server gives one address per file and no mirror, so this is
     * the trimmed URL itself; empty for a blank URL or one that is not HTTP(S).
     */
    @JvmStatic
    fun candidateUrls(url: String?): List<String> {
        val trimmed = url?.trim().orEmpty()
        if (!trimmed.startsWith("http://", true) && !trimmed.startsWith("https://", true)) return emptyList()
        return listOf(trimmed)
    }

    /**
     * Delay before the next attempt on candidate after its failures-th failure, or -1 to give it
     * up. httpStatus is -1 for a network error. Network errors, timeouts (408), throttling (429)
     * and server errors (5xx) are retried up to 3 attempts, 1 s then 2 s apart; other statuses
     * (404, 403 ...) will not change and are given up at once.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun retryDelayMs(candidate: String, httpStatus: Int, failures: Int): Long {
        val transient = httpStatus == -1 || httpStatus == 408 || httpStatus == 429 || httpStatus >= 500
        if (!transient || failures >= MAX_ATTEMPTS) return -1
        return BASE_DELAY_MS shl (failures - 1)
    }
}
