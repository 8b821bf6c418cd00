package app.goods.specifications

/**
 * Told by SpecificationListAdapter when a parameter's popup changed the chosen values.
 */
interface OnChangeListener {
    fun onChange()
}
