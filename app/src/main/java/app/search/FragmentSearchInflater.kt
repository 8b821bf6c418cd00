/*
 * Inflates the collapsing list binding, passing the inflater, the optional container and the
 * attach flag straight through.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CollapsingListBinding as FragmentSearchBinding

object FragmentSearchInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSearchBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentSearchBinding.inflate(inflater, container, attachToParent)
}
