/*
 * Binds each SearchTransitionModel row to its item layout by wrapping the row view in
 * SearchTransitionItemBinding and showing the model's title in it.
 */
package app.search.transition

import android.view.View
import app.base.BaseBindingAdapter
import app.ui.binding.SearchTransitionItemBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.SearchTransitionModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchTransitionAdapter() : BaseBindingAdapter<SearchTransitionModel>(R.layout.b0) {

    override fun convertItem(holder: BaseViewHolder, item: SearchTransitionModel, view: View) {
        val binding = SearchTransitionItemBinding.bind(view)
        binding.title.text = item.title
    }

}
