package com.garvivex.learneasy.utils

/**
 * Tracks the AI print preview. Every transition returns false and changes nothing when called from
 * the wrong phase. A pending refresh is committed by consumeRefresh or rolled back by
 * cancelRefresh.
 */
class AiPrintPreviewSession {

    enum class Phase {
        IDLE, OPTIMIZING, APPLYING_OPTIMIZED, READY, SWITCHING, REVERTING
    }

    enum class RefreshReason {
        APPLY_OPTIMIZED, SWITCH_MODE, REVERT
    }

    var phase: Phase = Phase.IDLE
        private set

    var optimizedHtml: String? = null
        private set

    var showingOriginal: Boolean = true
        private set

    var optimizedApplied: Boolean = false
        private set

    private var savedShowingOriginal: Boolean = true

    /**
     * beginApplyOptimized stores no HTML, so optimizedApplied alone also counts as having
     * optimized content.
     */
    val hasOptimizedContent: Boolean
        get() = optimizedHtml != null || optimizedApplied

    val isProcessing: Boolean
        get() = phase == Phase.OPTIMIZING || phase == Phase.APPLYING_OPTIMIZED

    val isOptimizing: Boolean
        get() = phase == Phase.OPTIMIZING

    /**
     * Only the three transitional phases have a pending refresh. In IDLE, OPTIMIZING and READY
     * both consumeRefresh and cancelRefresh return null and do nothing.
     */
    val currentRefreshReason: RefreshReason?
        get() = when (phase) {
            Phase.APPLYING_OPTIMIZED -> RefreshReason.APPLY_OPTIMIZED
            Phase.SWITCHING -> RefreshReason.SWITCH_MODE
            Phase.REVERTING -> RefreshReason.REVERT
            else -> null
        }

    /**
     * Start optimization: IDLE → OPTIMIZING.
     * Returns false if not from IDLE state.
     */
    fun startOptimizing(): Boolean {
        if (phase != Phase.IDLE) return false
        phase = Phase.OPTIMIZING
        // A new optimization always starts from the original view.
        showingOriginal = true
        return true
    }

    /**
     * Complete optimization with result HTML: OPTIMIZING → APPLYING_OPTIMIZED.
     * Returns false if not from OPTIMIZING state or the HTML is blank.
     */
    fun completeOptimizing(html: String?): Boolean {
        if (phase != Phase.OPTIMIZING) return false
        // Null, empty or whitespace-only HTML is rejected and the phase stays OPTIMIZING. Accepted
        // HTML is stored trimmed, e.g. "  <p>a</p>\n" becomes "<p>a</p>".
        val candidate = html?.trim()?.takeIf { it.isNotEmpty() } ?: return false
        optimizedHtml = candidate
        savedShowingOriginal = showingOriginal
        showingOriginal = false
        phase = Phase.APPLYING_OPTIMIZED
        return true
    }

    /**
     * Begin applying optimized content without a new HTML payload.
     * OPTIMIZING → APPLYING_OPTIMIZED
     */
    fun beginApplyOptimized(): Boolean {
        if (phase != Phase.OPTIMIZING) return false
        optimizedApplied = true
        savedShowingOriginal = showingOriginal
        showingOriginal = false
        phase = Phase.APPLYING_OPTIMIZED
        return true
    }

    /**
     * Start mode switching: READY(current mode) → SWITCHING(target mode).
     * Returns false if not in READY state or already showing the target mode.
     */
    fun switchMode(showOriginal: Boolean): Boolean {
        if (phase != Phase.READY) return false
        // Asking for the mode already shown enters no SWITCHING phase, so no refresh becomes
        // pending.
        if (showingOriginal == showOriginal) return false
        // Kept so cancelRefresh can put the previous mode back.
        savedShowingOriginal = showingOriginal
        showingOriginal = showOriginal
        phase = Phase.SWITCHING
        return true
    }

    /**
     * Start revert to original: READY → REVERTING.
     * Returns false if not in READY state.
     */
    fun startRevert(): Boolean {
        if (phase != Phase.READY) return false
        savedShowingOriginal = showingOriginal
        showingOriginal = true
        phase = Phase.REVERTING
        return true
    }

    fun clear() {
        resetState()
    }

    /**
     * Consume pending refresh callback and commit phase.
     * For APPLY_OPTIMIZED/SWITCH_MODE: phase → READY.
     * For REVERT: phase → IDLE, clear content.
     * Returns the reason, or null if no pending refresh.
     */
    fun consumeRefresh(): RefreshReason? {
        val reason = currentRefreshReason ?: return null
        when (reason) {
            RefreshReason.APPLY_OPTIMIZED,
            RefreshReason.SWITCH_MODE -> phase = Phase.READY
            // A committed revert ends the session: content is dropped and the phase returns to
            // IDLE, so startOptimizing is allowed again.
            RefreshReason.REVERT -> resetState()
        }
        return reason
    }

    /**
     * Cancel pending refresh. Rollback phase.
     * For APPLY_OPTIMIZED: phase → IDLE, clear content.
     * For SWITCH_MODE/REVERT: phase → READY, restore showingOriginal.
     * Returns the reason, or null if no pending refresh.
     */
    fun cancelRefresh(): RefreshReason? {
        val reason = currentRefreshReason ?: return null
        when (reason) {
            // Cancelling the apply step keeps nothing: the phase goes to IDLE, not READY.
            RefreshReason.APPLY_OPTIMIZED -> resetState()
            RefreshReason.SWITCH_MODE,
            RefreshReason.REVERT -> {
                showingOriginal = savedShowingOriginal
                phase = Phase.READY
            }
        }
        return reason
    }

    /**
     * clear and dispose both do exactly this.
     */
    fun resetState() {
        phase = Phase.IDLE
        optimizedHtml = null
        optimizedApplied = false
        showingOriginal = true
        savedShowingOriginal = true
    }

    fun dispose() {
        resetState()
    }
}
