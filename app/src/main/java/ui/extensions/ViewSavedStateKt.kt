/*
 * Keeps the saved-state owner lookup for a view, passing the call straight to the savedstate
 * library function that is imported under the alias getViewTag.
 */
package ui.extensions

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner as getViewTag

/**
 * 查找最近的 [SavedStateOwner]，从当前 [View] 向上遍历 [View] 树。
 */
@Deprecated(
    message = "Replaced by View.findViewTreeSavedStateRegistryOwner() from savedstate module",
    replaceWith = ReplaceWith(
        expression = "findViewTreeSavedStateRegistryOwner()",
        imports = ["androidx.savedstate.findViewTreeSavedStateRegistryOwner"],
    ),
    level = DeprecationLevel.HIDDEN,
)
/**
 * HIDDEN level blocks new Kotlin callers while keeping existing binaries linked.
 */
fun View.findSavedStateRegistryOwner(): SavedStateOwner? {
    return getViewTag()
}
