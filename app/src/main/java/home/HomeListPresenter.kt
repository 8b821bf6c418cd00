/*
 * Wires the home RecyclerView to a pull-to-refresh loader, a two-column staggered grid, per-item
 * spacing, an empty view and a shimmer skeleton placeholder. setup must run first: it builds the
 * layout manager and the loader, routes the loader's refresh and load-more events to the onRefresh
 * and onLoadMore lambdas, and prepares the skeleton builder that showDialog uses. Loader errors
 * are written into the empty view's TextView. Item clicks open the item's detailUrl in
 * LoadH5WebViewActivity.
 */
package home

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.extension.dpToPx
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.ui.binding.ActionBarRecyclerBinding
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.ui.activities.main.utils.NoScrollStaggeredLayoutManager
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import app.widget.CircleRefreshHeader as HeaderView

/**
 * ホームリストの表示を管理する。
 * 処理内容:
 *   - SmartRefresh + StaggeredGridLayoutManager (SPAN=2)
 *   - NoScrollStaggeredLayoutManager
 *   - Dividerオフセット: 6.5dp左右、20dp下
 *   - 空のView: コールバックのメッセージを表示
 *   - スケルトン表示によるローディング
 */
class HomeListPresenter(
    private val binding: ActionBarRecyclerBinding,
    private val homeAdapter: HomeListAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) {
    companion object {
        private const val SPAN_COUNT = 2
        /**
         * Used as the skeleton shimmer duration, in milliseconds.
         */
        private const val DELAY_MILLIS = 1000L
        private const val DIVIDER_HORIZONTAL_DP = 6.5f
        private const val DIVIDER_BOTTOM_DP = 20f
    }

    var layoutManager: NoScrollStaggeredLayoutManager? = null
    var loader: PullRefreshController<HomeListModel>? = null
    private lateinit var builder: RecyclerViewSkeletonScreen.Builder
    /**
     * Created on the first showDialog call and reused after that.
     */
    private var dialog: RecyclerViewSkeletonScreen? = null
    /**
     * Filled when createEmptyView inflates the empty layout during setup, and null before that.
     */
    private var emptyView: TextView? = null

    /**
     * 空データ時に表示する View を生成し、メッセージ用の TextView を保持する。
     */
    private fun createEmptyView(): View {
        // With a null parent, the root's layout params from the XML are not applied at inflation.
        return LayoutInflater.from(binding.root.context)
            .inflate(R.layout.layout_home_empty, null).apply {
                emptyView = findViewById(R.id.tv_empty)
            }
    }

    /**
     * アイテム間の余白を設定するデコレーション。
     * アダプター位置が無効な View には余白を設定しない。
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // getChildAdapterPosition returns NO_POSITION (-1) for views no longer backed by
                // adapter data, such as views being removed, so those views get no spacing.
                if (parent.getChildAdapterPosition(view) < 0) return
                offsetItem(outRect)
            }
        }
    }

    /**
     * Returns the loader's page, falling back to getTotalCount when there is no loader; before
     * setup both return 0.
     */
    fun getItemCount(): Int = loader?.page ?: getTotalCount()

    /**
     * Reads startPage from the loader's recyclerViewBuilder, or 0 when either is missing.
     */
    fun getTotalCount(): Int = loader?.recyclerViewBuilder?.startPage ?: 0

    fun setup(context: Context) {
        // アイテムのクリックバインディング
        bindItemClick(context)

        // スタガード・レイアウト・マネージャー（2列）
        layoutManager = NoScrollStaggeredLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL, binding.recyclerView).apply {
            // GAP_HANDLING_NONE stops the grid from moving items between columns to close gaps.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        // With no item animator, updates are applied without change or move animations.
        binding.recyclerView.itemAnimator = null

        // SmartRefresh + RecyclerView 接続
        loader = SmartRefreshBuilder<HomeListModel>().setSmartRefreshLayout(binding.swipeRefresh)
            .setHeader(HeaderView(context))
            .build(context)
            .bindRecyclerView(binding.recyclerView)
            .setLayoutManager(layoutManager)
            .setItemDecoration(createItemDecoration())
            .setEmptyView(createEmptyView())
            .build(homeAdapter)
            .setStateCallback { isRefresh ->
                if (isRefresh) onRefresh.invoke() else onLoadMore.invoke()
            }
            .setErrorCallback { message ->
                emptyView?.text = message
            }

        // スケルトン表示の設定
        setupLoadingDialog()
    }

    /**
     * アイテムクリック → 商品の詳細URLを開く。
     */
    private fun bindItemClick(context: Context) {
        homeAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as HomeListModel
            item.detailUrl.isNullOrBlank()
            LoadH5WebViewActivity.launch(context, item.detailUrl)
        }
    }

    private fun setupLoadingDialog() {
        // Builds only the skeleton configuration: 30 placeholder rows of item_home_skeleton,
        // shimmering at a 5 degree angle, with frozen set. Nothing appears until showDialog.
        builder = Skeleton.bind(binding.recyclerView)
            .load(R.layout.item_home_skeleton)
            .adapter(homeAdapter)
            .count(30)
            .shimmer(true)
            .angle(5)
            .duration(DELAY_MILLIS.toInt())
            .frozen(true)
    }

    fun hideDialog() {
        // Does nothing if showDialog has never run.
        dialog?.hide()
    }

    fun showDialog() {
        // builder is lateinit and is set only in setup, so calling this before setup throws. The
        // first call creates the skeleton screen, and later calls show that same one again.
        if (dialog == null) {
            dialog = builder.show()
        } else {
            dialog?.show()
        }
    }

    fun releaseLoader() {
        // Resets only the loader's paging; the loader and its bindings stay in place.
        loader?.resetPage()
    }

    /**
     * アイテムのオフセット値:
     * outRect.left/right = 常時6.5dp
     * outRect.bottom = 常時20dp
     */
    private fun offsetItem(outRect: Rect) {
        // Each offset is converted from dp through the application context, so at density 2.0 the
        // sides get about 13 px and the bottom about 40 px.
        outRect.left = dpToPx(CoreApplication.application, DIVIDER_HORIZONTAL_DP)
        outRect.right = dpToPx(CoreApplication.application, DIVIDER_HORIZONTAL_DP)
        outRect.bottom = dpToPx(CoreApplication.application, DIVIDER_BOTTOM_DP)
    }
}
