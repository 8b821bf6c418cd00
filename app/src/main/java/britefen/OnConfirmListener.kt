package britefen

/**
 * Told by FilterDialog when the filter panel was reset or confirmed.
 */
interface OnConfirmListener {
    fun onConfirm()
}
