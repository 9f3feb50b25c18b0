/*
 * Keeps an original and an optimized snapshot of any type side by side, and returns one of them
 * according to the showOriginal flag.
 */
package app.learn

class SnapshotHolder<T> {
    @JvmField
    var originalSnapshot: T? = null

    @JvmField
    var optimizedSnapshot: T? = null

    fun clear() {
        originalSnapshot = null
        optimizedSnapshot = null
    }

    fun setOptimizedSnapshot(snapshot: T) {
        optimizedSnapshot = snapshot
    }

    fun setOriginalSnapshot(snapshot: T) {
        originalSnapshot = snapshot
    }

    /**
     * Returns null when the requested snapshot was never set or has been cleared.
     */
    fun getSnapshot(showOriginal: Boolean): T? {
        return if (showOriginal) originalSnapshot else optimizedSnapshot
    }
}
