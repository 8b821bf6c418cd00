/*
 * Drives a feedback form made of a text input and a three-column grid of image tiles. The first
 * tile is an add tile; each picked image is inserted right after it until five images exist. After
 * that, the next pick replaces the add tile itself, and removing any image brings the add tile
 * back at index 0. Submitting only checks that the text is not blank, shows loading, waits 1500
 * ms, then toasts and closes. The adapter and picker are created in observeData, so bindListeners
 * attaches the item click only if it runs after that.
 */
package com.bh.gpcs.ui.activities.settings.feedback

import adapter.AdapterHeaders
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseVMActivity
import app.extension.dpToPx
import app.extension.runDelay
import app.extension.setSingleClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import app.ui.binding.ActionBarLayoutBinding as ActivityFeedbackBinding
import com.bh.gpcs.model.FeedbackModel
import com.bh.gpcs.view.utils.ImagePicker
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.setupRecyclerView
import feedback.FeedbackAdapter
import feedback.FeedbackViewModel
import com.alibaba.android.arouter.launcher.ARouter as Router

@Route(path = "/Setting/FeedbackActivity")
class FeedbackActivity : BaseVMActivity<ActivityFeedbackBinding, FeedbackViewModel>(ActivityFeedbackBinding::inflate, FeedbackViewModel::class.java) {
    /**
     * Null until observeData runs; every use except the setup call goes through ?. and does
     * nothing before then.
     */
    private var adapter: FeedbackAdapter? = null
    private var imagePicker: ImagePicker? = null

    companion object {
        fun navigate() {
            Router.getInstance().build("/Setting/FeedbackActivity").navigation()
        }
    }

    /**
     * Example: with six images and no add tile, removing one leaves five images, and index 0 is
     * then an image, so the add tile is inserted back at 0.
     */
    private fun onImageRemoved(index: Int) {
        adapter?.removeItem(index)

        //添加按钮，可能被删除了
        val model = adapter?.items?.get(0) ?: return
        if (!model.isAdd) {
            adapter?.addItem(0, FeedbackModel(R.mipmap.ic_feedback_add, true))
        }
    }

    /**
     * Only the add tile reacts; its position is passed along so a sixth image can replace that
     * exact slot.
     */
    private fun onAddItemClick(adapter: AdapterHeaders, view: View, position: Int) {
        val model = adapter.data[position] as FeedbackModel
        if (model.isAdd) {
            imagePicker?.requestImage(true) { uri ->
                onImagePicked(position, uri)
            }
        }
    }

    private fun onImagePicked(index: Int, uri: Uri?) {
        // A null uri means no image was picked, so the list is left unchanged.
        if (uri == null) return
        // Counts image tiles only, excluding the add tile.
        val add = adapter?.items?.filter { !it.isAdd }
        // 已有 5 张图片
        if (add.orEmpty().size == 5) {
            // 用新图片替换添加按钮
            adapter?.replaceItem(index, FeedbackModel(uri, false))
            // Example: with five images, picking at index 0 swaps out the add tile, giving six
            // images and no add tile.
            return
        }
        // 添加到添加按钮之后
        adapter?.addItem(1, FeedbackModel(uri, false))
    }

    private fun onSubmitClick() {
        val content = binding.searchInput.text?.toString()
        // A null or blank text only shows the toast; loading is never started.
        if (content == null || content.isBlank()) {
            ToastUtil.showShortToast("请输入反馈内容")
            return
        }
        viewModel.showLoading()
        // A fixed 1500 ms delay stands in the submit path before the success step runs.
        runDelay(1500L) {
            onSubmitSuccess()
        }
    }

    private fun onSubmitSuccess() {
        // Ends the loading state started in onSubmitClick.
        viewModel.hideLoading()
        ToastUtil.showShortToast("感谢您的反馈，我们会尽快处理您反馈的内容")
        finish()
    }

    override fun observeData() {
        imagePicker = ImagePicker(this)
        adapter = FeedbackAdapter { index ->
            onImageRemoved(index)
        }
        val dataset = mutableListOf(
            FeedbackModel(R.mipmap.ic_feedback_add, true)
        )
        // The adapter was assigned just above, so !! holds here. Each tile gets 4 dp left and
        // right and 8 dp below.
        binding.listView.setupRecyclerView(adapter!!, dataset, LayoutManagerType.GRID, spanCount = 3, itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                with(outRect) {
                    left = dpToPx(CoreApplication.application, 4f)
                    right = dpToPx(CoreApplication.application, 4f)
                    bottom = dpToPx(CoreApplication.application, 8f)
                }
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        // Skipped entirely if the adapter has not been created yet.
        adapter?.setOnItemClickListener { clicked, view, position ->
            onAddItemClick(clicked, view, position)
        }

        // The emptyView of this binding serves as the submit button.
        binding.emptyView.setSingleClickListener {
            onSubmitClick()
        }
    }
}
