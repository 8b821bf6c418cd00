/*
 * Stores a saved-state owner in a view tag, and reads back the nearest one found on this view or a
 * View ancestor.
 */
package ui.extensions

import android.view.View

@JvmName("get")
fun View.getViewTag(): SavedStateOwner? {
    return generateSequence(this) { it.parent as? View }.firstNotNullOfOrNull {
        it.getTag(TagKeys.ViewTagKeys.SAVED_STATE_OWNER) as? SavedStateOwner
    }
}

@JvmName("set")
fun View.setViewTag(owner: SavedStateOwner?) {
    setTag(TagKeys.ViewTagKeys.SAVED_STATE_OWNER, owner)
}
