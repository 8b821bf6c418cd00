/*
 * Shows a strip of specification filter chips for a GoodsListFragment, styling each chip by
 * whether it currently has a selection. Tapping a chip loads that parameter's options through the
 * fragment's view model, pre-marks earlier choices that are still offered, and opens a
 * SpecificationDialog. When the dialog closes with a refresh, the chip's title is rebuilt from the
 * fragment's filterPrice parameter filters, the row is redrawn and listener is told. The
 * fragment's filterPrice is shared state that is read before the dialog opens and again after it
 * closes.
 */
package app.goods.specifications

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.goodslist.GoodsListFragment
import app.ui.binding.LinearImageLabelBinding
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.SpecificationClassificationModel
import com.bh.gpcs.model.SpecificationListModel
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.applyMediumTypeface
import com.bh.gpcs.view.utils.applyRegularTypeface
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import request.toObservable

class SpecificationListAdapter (private val fragment: GoodsListFragment, private val anchorView: View?) :
    BaseBindingAdapter<SpecificationListModel>(R.layout.d0) {


    /**
     * Called only after a dialog closes with a positive refresh value, once the tapped row has
     * been redrawn.
     */
    var listener : OnChangeListener ?= null
    override fun convertItem(holder: BaseViewHolder, item: SpecificationListModel, view: View) {
        val binding = LinearImageLabelBinding.bind(view)
        applySelectionStyle(binding, item)
        binding.tvTitle.text = item.showTitle
        applyItemMargins(holder.layoutPosition, binding.root)
        view.setSingleClickListener{
            loadFilterOptions(item){
                SpecificationDialog(fragment,it,this@SpecificationListAdapter, anchorView) { pop, isRefresh ->
                    item.isShowPopup = false
                    if (isRefresh > 0) {
                       // If several filters share this parameterId, the last one wins.
                       val filterItem = fragment.filterPrice?.parameterFilters?.lastOrNull{filter->
                            item.parameterId == filter.parameterId
                        }
                        filterItem?.apply {
                            // Null titles are dropped, so options "8GB", null and "16GB" give the
                            // title "8GB/16GB".
                            val conditions = this.list?.mapNotNull { it.title }?.joinToString("/")
                            if (conditions != null && !conditions.isBlank()) {
                                item.isSelectOption = true
                                item.showTitle = conditions
                            } else {
                                item.isSelectOption = false
                                item.showTitle = item.parameterName ?: ""
                            }
                        } ?:run{
                            item.isSelectOption = false
                            item.showTitle = item.parameterName ?: ""
                        }
                        // Uses the holder's position at close time, not the position captured when
                        // the row was bound.
                        notifyItemChanged(holder.adapterPosition)
                        listener?.onChange()
                    }
                }.showDialog(fragment, "SpecificationDialog")
            }
        }
    }

    /**
     * Only the first element of the result is used, and callback runs only when that element has
     * options. The loading dialog is dismissed on both success and error.
     */
    private fun loadFilterOptions(model : SpecificationListModel , callback : (SpecificationListModel)-> Unit) {
        val keyword = fragment.queryText ?: ""
        val filterPrice = fragment.filterPrice
        val selectedFilters = filterPrice?.parameterFilters
        fragment.viewModel.loadSpecifications(keyword,selectedFilters, model.parameterId)
            .toObservable(fragment)
            .onStart {
                LoadingDialogManager.getInstance().showFor(fragment.requireContext(), 1)
            }
            .onSuccess { result ->
                LoadingDialogManager.getInstance().dismissDialog()
                // An empty result shows a short toast and skips the callback, so no dialog opens.
                if (result.isNullOrEmpty() || result[0].list.isNullOrEmpty()) {
                    ToastUtil.showShortToast("没有可选择的选项")
                    return@onSuccess
                }

                val filterItem = fragment.filterPrice?.parameterFilters?.lastOrNull { result[0].parameterId == it.parameterId }
                if (filterItem == null) {
                    callback(result[0])
                    return@onSuccess
                }

                // Keep only previously selected options that are still offered, then mark them as selected
                val effectiveOptions = result[0].list?.filter { !it.title.isNullOrBlank() }?.mapNotNull { it.title }
                val updatedList = arrayListOf<SpecificationClassificationModel>()
                filterItem.list?.let { list ->
                    for (item in list) {
                        if (effectiveOptions?.contains(item.title) == true) {
                            updatedList.add(item)
                        }
                    }
                }
                // This mutates the filter held by the fragment, so choices no longer offered also
                // disappear from the active filters. For example, earlier picks A and B with
                // offered options A and C leave the filter holding only A.
                filterItem.list = updatedList
                val selectedTitles: List<String?> = filterItem.list?.filter {
                    !it.title.isNullOrBlank()
                }?.mapNotNull { it.title } ?: arrayListOf()
                // Options are only ever set to selected here, never cleared.
                result[0].list?.forEach {
                    if (selectedTitles.contains(it.title)) {
                        it.isSelect = true
                    }
                }
                callback(result[0])

            }
            .onError {
                LoadingDialogManager.getInstance().dismissDialog()
            }
            .subscribe()
    }

    /**
     * Unselected chips get dark regular text and selected chips get blue medium text, each with
     * its own background and icon.
     */
    private fun applySelectionStyle(binding: LinearImageLabelBinding, item: SpecificationListModel) {
        if (!item.isSelectOption) {
            binding.tvTitle.setTextColor(Color.parseColor("#222222"))
            binding.tvTitle.applyRegularTypeface()
            binding.content.setBackgroundResource(R.drawable.Y)
            binding.icon.setImageResource(R.mipmap.l)
        } else {
            binding.tvTitle.setTextColor(Color.parseColor("#247BFF"))
            binding.tvTitle.applyMediumTypeface()
            binding.content.setBackgroundResource(R.drawable.o)
            binding.icon.setImageResource(R.mipmap.m)
        }
    }

    private fun applyItemMargins(position: Int, view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            val large = CoreApplication.application.dpToPx(6f)
            val small = CoreApplication.application.dpToPx(3f)
            // Header views shift the layout position; compare against the data index
            val indexOffset = when {
                // With one header, layout position 1 maps to data index 0.
                headerLayoutCount > 0 -> position - headerLayoutCount
                else -> position
            }
            // The first and last items get 6dp on their outer side and 3dp elsewhere, so a single
            // item gets 6dp on both sides.
            lp.leftMargin = if (indexOffset == 0) large else small
            lp.rightMargin = if (indexOffset == data.lastIndex) large else small
            view.layoutParams = lp
        }
    }

    /**
     * Switched off and on again by SpecificationDialog when its choice changed: the strip is
     * redrawn when it comes back on.
     */
    fun setActive(active: Boolean) {
        // Switching off needs no work, so only switching back on redraws every row.
        if (active) notifyDataSetChanged()
    }

}
