package app.dialog

/**
 * Callbacks of the paper share sheet (showPaperShareDialog), one per row: PDF, image, download.
 */
interface ActionCallbacks {
    fun onPrimaryAction()

    fun onSecondaryAction()

    fun onTertiaryAction()
}
