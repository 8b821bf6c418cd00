/*
 * Shows specification groups, each as a two-column grid of options that is cut to two entries
 * unless the group is open. Tapping an option toggles it and records it in
 * filterPrice.parameterFilters on the goods list fragment that filterDialog returns. The adapter
 * then reloads specifications using the query text and those filters, and passes the result to
 * refreshItems. refreshItems reorders the rows to match the response, reapplies saved selections
 * through applyTitleFilter, and drops leftover groups along with their stored filters.
 */
package britefen

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.ImageListItemBinding
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.SpecificationClassificationModel
import com.bh.gpcs.model.SpecificationListModel
import com.bh.gpcs.ui.fragments.goodslist.filters.FilterPriceModel
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.findFirstWithIndexCopy
import com.bh.gpcs.view.utils.setupRecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import request.toObservable

class FilterAdapter(
    private val filterDialog: FilterDialog,
    private val onItemClick: () -> Unit
) : BaseBindingAdapter<SpecificationListModel>(R.layout.image_list_item) {

	override fun convertItem(helper: BaseViewHolder,
							 item: SpecificationListModel,
							 view: View) {
		ImageListItemBinding.bind(view).apply {
			priceView.text = item.parameterName ?: ""
			subtitleView.text = item.getSelectItemSizePrompt()
			// Elvis binds tighter than the comparison, so a null list counts as 0. The toggle row
			// only appears for groups with three or more options.
			if (item.list?.size ?: 0 > 2) {
				layoutOperation.setVisibleOrGone(true)
				val open = item.isOpen
				if (open) {
					titleView.text = "收起"
					imageView.setImageResource(R.mipmap.l)
				} else {
					titleView.text = "展开"
					imageView.setImageResource(R.mipmap.j)
				}
			} else {
				layoutOperation.setVisibleOrGone(false)
			}

			// A new SpecificationAdapter is built on every bind, so its click listener always
			// captures this row's item.
			val adapter = SpecificationAdapter().apply {
				setOnItemClickListener { adapter, _, position ->
					onItemClick.invoke()
					(adapter.data.getOrNull(position) as? SpecificationClassificationModel)?.let {
						// isSelect is flipped first because updateFilter reads it to decide
						// between adding and removing the option.
						it.isSelect = !it.isSelect
						updateFilter(item, it)
					}
				}
			}

			// A collapsed group shows a take(2) copy of its options, so only the first two appear.
			rvList.setupRecyclerView(
				adapter = adapter,
				data = if (item.isOpen) item.list else item.list?.take(2)?.toMutableList(),
				layoutManagerType = LayoutManagerType.GRID,
				spanCount = 2,
				itemDecoration = SpacingDecoration()
			)

			layoutOperation.setSingleClickListener {
				// notifyItemChanged re-runs convertItem for this row, which redraws it with the
				// new isOpen state.
				item.isOpen = !item.isOpen
				notifyItemChanged(helper.layoutPosition)
			}
		}
	}

	class SpacingDecoration : RecyclerView.ItemDecoration() {
		override fun getItemOffsets(outRect: Rect,
									view: View,
									parent: RecyclerView,
									state: RecyclerView.State) {
			// Each cell gets 4.5dp on each side, so neighbouring cells sit 9dp apart.
			val margin = CoreApplication.application.dpToPx(4.5f)
			val bottomM = CoreApplication.application.dpToPx(8f)
			outRect.left = margin
			outRect.right = margin
			outRect.bottom = bottomM
		}
	}

	// Keeps only those saved selections whose titles still exist in itemList and marks them selected there.
	private fun applyTitleFilter(
		itemParameterId: String, itemList: MutableList<SpecificationClassificationModel>
	): MutableList<SpecificationClassificationModel>? {
		itemList.takeIf { it.isNotEmpty() } ?: return itemList

		val parameterFilters = filterDialog.getGoodsListFragment().filterPrice?.parameterFilters
			?: return itemList

		// If several saved filters share a parameterId, findLast picks the last one.
		val filterListModel =
			parameterFilters.findLast { it.parameterId == itemParameterId } ?: return itemList

		val newSelectedList = mutableListOf<SpecificationClassificationModel>()
		val names = itemList.filter { !it.title.isNullOrBlank() }.mapNotNull { it.title }.toMutableList()
		filterListModel.list?.forEach { model ->
			if (names.contains(model.title)) {
				newSelectedList.add(model)
			}
		}
		// Saved selections are pruned to titles that still exist. For example, saved A and C
		// against options A and B leaves only A saved.
		filterListModel.list = newSelectedList

		val itemNames =
			filterListModel.list?.filter { !it.title.isNullOrBlank() }?.mapNotNull { it.title }?.toMutableList()
				?: mutableListOf()
		// This only sets isSelect and never clears it.
		for (item in itemList) {
			if (itemNames.contains(item.title)) {
				item.isSelect = true
			}
		}
		return itemList
	}

	private fun updateFilter(
		item: SpecificationListModel,
		clickItem: SpecificationClassificationModel
	) {
		with(filterDialog.getGoodsListFragment()) {
			if (filterPrice == null) {
				filterPrice = FilterPriceModel(parameterFilters = mutableListOf())
			}
			
			val findItem = filterPrice?.parameterFilters?.findLast { it.parameterId == item.parameterId }
			// On the first selection in a group, a deepCopy of the group is stored holding only
			// the clicked option.
			if (findItem == null) {
				val specificationListModel = item.deepCopy()
				specificationListModel.list = arrayListOf(clickItem)
				filterPrice?.parameterFilters?.add(specificationListModel)
			} else {
				if (clickItem.isSelect) {
					findItem.list?.add(clickItem)
				} else {
					// Deselecting removes the last stored option with the same title, matched by
					// title rather than by object.
					findItem.list?.let { existingList ->
						val pItem = findItem.list?.findLast { existingItem -> existingItem.title == clickItem.title }
						existingList.remove(pItem)
					}
				}
			}
			
			// A reload runs after every change. The loading dialog goes through showFor with 100L
			// and is dismissed in onFinally, whether the call succeeds or fails.
			viewModel.loadSpecifications(
				queryText ?: "",
				filterPrice?.parameterFilters
			).toObservable(this).onStart { 
				LoadingDialogManager.getInstance().showFor(requireContext(), 100L) 
			}.onSuccess { datas ->
				refreshItems(datas)
			}.onFinally { 
				LoadingDialogManager.getInstance().dismissDialog() 
			}.subscribe()
		}
	}

	fun refreshItems(datas: List<SpecificationListModel>?) {
		// A null or empty response clears every group.
		if (datas.isNullOrEmpty()) {
			setList(emptyList())
			return
		}
		
		// Rebuilds data in the order of datas. A known group is updated in place when already at
		// its index, otherwise moved there. An unknown group is inserted at its index.
		datas.forEachIndexed { index, model ->
			val (findItem, findIndex) = data.findFirstWithIndexCopy { 
				it.parameterId == model.parameterId 
			}
			
			if (findItem == null) {
				addData(index, model.apply { 
					list = applyTitleFilter(parameterId ?: "", list ?: arrayListOf()) 
				})
			} else if (index == findIndex) {
				// The existing model is kept, so its isOpen state survives, but its options are
				// replaced by those in the response.
				val originalModel = data[findIndex]
				originalModel.list = applyTitleFilter(originalModel.parameterId ?: "", model.list ?: arrayListOf())
				setData(index, originalModel)
			} else {
				val originalModel = data[findIndex]
				// Example: data [B, A] and response [A, B]. At index 0, A is found at 1, removed,
				// and inserted at 0, giving [A, B]. B is then already at index 1.
				removeAt(findIndex)
				originalModel.list = applyTitleFilter(originalModel.parameterId ?: "", model.list ?: arrayListOf())
				addData(index, originalModel)
			}
		}
		
		// After the loop, the first datas.size rows match the response, and any rows past that are
		// groups the response no longer contains.
		if (data.size > datas.size) {
			for (i in datas.size until data.size) {
				// The stored filter for each dropped group is removed so it stops restricting
				// later loads.
				val tag = filterDialog.getGoodsListFragment().filterPrice?.parameterFilters?.let { filters ->
					filters.findLast { it.parameterId == data[i].parameterId }
				}
				tag?.let { filterTag ->
					filterDialog.getGoodsListFragment().filterPrice?.parameterFilters?.remove(filterTag)
				}
			}
			// Rows are removed from the end so the remaining indices stay valid.
			for (i in data.size - 1 downTo datas.size) {
				removeAt(i)
			}
		}
	}

	/**
	 * The count includes header layouts as well as data rows.
	 */
	override fun getItemCount(): Int = data.size + headerLayoutCount
}
