/*
 * Returns the ComponentScope that OwnerScopeFactory supplies for a y_2 owner.
 */
package app.lifecycle

import androidx.lifecycle.y_2
import scopes.ComponentScope
import scopeowners.OwnerScopeFactory

object OwnerScopes {
    @JvmStatic
    fun scopeOf(owner: y_2): ComponentScope = OwnerScopeFactory.scopeFor(owner)
}
