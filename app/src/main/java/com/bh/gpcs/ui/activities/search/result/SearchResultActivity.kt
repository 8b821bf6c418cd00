/*
 * Shows search results for a word passed through the router, with a category header on top and a
 * goods list fragment in container R.id.f. On start the fragment is attached, the category list is
 * set up behind a loading skeleton, and categories for searchWord are fetched. The number of
 * categories returned decides between no header, a single-category header, or a selectable list.
 * The chosen category id, the search word and needSelectPk are then posted as a sticky
 * CategoryEvent, so a subscriber that registers later still receives it. Tapping another category
 * moves the selection flag and passes the new id to the fragment's updateSearchText.
 */
package com.bh.gpcs.ui.activities.search.result

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.bh.gpcs.R
import app.ui.binding.ListScreenBinding as ActivitySearchResultBinding
import com.bh.gpcs.model.SearchResultCategoryModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.findFirstWithIndexCopy
import com.bh.gpcs.view.utils.setupRecyclerView
import com.bh.gpcs.view.utils.showGuide
import com.gyf.immersionbar.ImmersionBar
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import app.event.SearchEvent as CategoryEvent
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import app.extension.dpToPx
import app.extension.setMarginBottom
import app.extension.setMargins
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.goodslist.GoodsListFragment
import request.toObservable
import app.search2.CategoryItemAdapter
import app.search2.SearchCategoryRepository

/**
 * This path must match the one built in navigate, or ARouter cannot find this screen.
 */
@Route(path = "/search/SearchResultActivity")
class SearchResultActivity : BaseVMActivity<ActivitySearchResultBinding, SearchCategoryRepository>(ActivitySearchResultBinding::inflate,SearchCategoryRepository::class.java){

    private val categoryAdapter: CategoryItemAdapter by lazy { CategoryItemAdapter() }

    private var loadingDialog: Dialog2? = null

    /**
     * Reuses a GoodsListFragment already in R.id.f, such as one restored after the activity is
     * recreated, or creates a new one.
     */
    @get:JvmName("getGoodsList") private val viewModel: GoodsListFragment by lazy { supportFragmentManager.findFragmentById(R.id.f) as? GoodsListFragment ?: GoodsListFragment() }

    /**
     * Set from the "search_word" extra by the generated injector and stays empty if the extra is
     * absent.
     */
    @JvmField
    @Autowired(name = "search_word")
    var searchWord: String = ""

    @JvmField
    @Autowired(name = "need_select_pk")
    var needSelectPk: Boolean = false

    /**
     * Set to the first category's id only when several categories load, and category taps do not
     * change it.
     */
    private var selectedCategoryId: String = ""

    companion object {
        /**
         * 跳转到搜索结果Activity
         * @param context 上下文
         * @param searchWord 搜索词
         * @param needSelectPk need_select_pk 参数
         * @param onArrival 到达回调
         */
        fun navigate(context: Context, searchWord: String, needSelectPk: Boolean, onArrival:  () -> Unit) {
           ARouter
                .getInstance()
                .build("/search/SearchResultActivity")
                .withString("search_word", searchWord)
                .withBoolean("need_select_pk", needSelectPk)
                .navigation(context, object : NavigationCallback {
                    /**
                     * Callback when find the destination.
                     */
                    override fun onFound(p0: Postcard?) {
                    }

                    /**
                     * Callback after lost your way.
                     */
                    override fun onLost(p0: Postcard?) {
                    }

                    /**
                     * Callback after find the destination.
                     */
                    override fun onArrival(p0: Postcard?) {
                        onArrival()
                    }

                    /**
                     * Callback on interrupt.
                     */
                    override fun onInterrupt(p0: Postcard?) {
                    }

                })
        }
    }

    override fun initViews() {
        // 1. 添加 Fragment 到容器
        attachFragment()

        // 2. 设置 RecyclerView
        mBinding.rvCategoryList.apply {
            setupRecyclerView(
                categoryAdapter,
                ArrayList<SearchResultCategoryModel>(),
                LayoutManagerType.LINEAR,
                0,
                itemDecoration = object : RecyclerView.ItemDecoration() {
                    // With three items, position 0 gets 2dp left and no right offset, position 1
                    // gets 8dp left, and position 2 gets 8dp left and 12dp right. A single item
                    // gets 2dp left and 12dp right.
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val position = parent.getChildAdapterPosition(view)
                        val itemCount = parent.adapter?.itemCount ?: 0

                        // 左右边距处理
                        outRect.left = if (position == 0) dpToPx(2f) else dpToPx(8f)
                        outRect.right = if (position == itemCount - 1) dpToPx(12f) else 0
                    }
                }
            )

            // 显示加载动画
            loadingDialog = showGuide(categoryAdapter, R.layout.I0)

            // 加载分类数据
            loadCategories()
        }
    }



    private fun attachFragment() {
        // Adding a fragment that is already added would throw, so the add is skipped when the
        // reused fragment is already attached.
        if (viewModel.isAdded) return
        supportFragmentManager.beginTransaction().apply {
            add(R.id.f, viewModel)
            commit()
        }
    }

    /**
     * Both outcomes hide the skeleton and post one sticky CategoryEvent, so the goods list gets a
     * starting category even when loading fails or returns nothing.
     */
    private fun loadCategories() {
        mViewModel.fetchCategories(searchWord)
            .toObservable(this)
            .onSuccess { categories ->
                loadingDialog?.hide()

                if (categories.isNullOrEmpty()) {
                    // 无分类
                    mBinding.layoutSingleCategory.setVisibleOrGone(false)
                    mBinding.rvCategoryList.setVisibleOrGone(false)
                    // An empty id is posted here, whereas a failure posts null, so subscribers
                    // receive different values for the two cases.
                    EventBus.getDefault().postSticky(CategoryEvent("", searchWord, needSelectPk))
                } else if (categories.size == 1) {
                    // 只有一个分类，显示单个分类视图
                    mBinding.layoutSingleCategory.setVisibleOrGone(true)
                    mBinding.rvCategoryList.setVisibleOrGone(false)

                    val category = categories[0]
                    // A missing picture or name falls back to an empty string instead of null.
                    val imageUrl = category.categoryPic ?: ""
                    GlideLoaderUtil.loadImage(
                        this@SearchResultActivity,
                        imageUrl,
                        mBinding.ivIcon
                    )
                    mBinding.titleText.text = category.categoryName ?: ""
                    EventBus.getDefault().postSticky(CategoryEvent(category.categoryId ?: "", searchWord, needSelectPk))
                } else {
                    // 多个分类，显示 RecyclerView
                    mBinding.layoutSingleCategory.setVisibleOrGone(false)
                    mBinding.rvCategoryList.setVisibleOrGone(true)

                    selectedCategoryId = categories[0].categoryId ?: ""
                    // Flagging the first item before setList lets it show as selected on first
                    // bind and lets the click handler find it as the previous selection.
                    categories[0].isSelect = true
                    categoryAdapter.setList(categories)
                    EventBus.getDefault().postSticky(CategoryEvent(selectedCategoryId, searchWord, needSelectPk))
                }
            }
            .onError { error ->
                loadingDialog?.hide()
                // On failure only the list is hidden, and the single-category header keeps its
                // current visibility.
                mBinding.rvCategoryList.setVisibleOrGone(false)
                EventBus.getDefault().postSticky(CategoryEvent(null, searchWord, needSelectPk))
            }
            .execute()
    }

    override fun initListeners() {
        super.initListeners()

        // 返回按钮点击事件
        mBinding.ivBack.setSingleClickListener {
            finish()
        }

        // 分类点击事件
        categoryAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchResultCategoryModel

            // Tapping the item that is already selected does nothing.
            if (!item.isSelect) {
                // 找到当前选中的分类
                val (oldData, oldIndex) = (adapter.data as MutableList<SearchResultCategoryModel>).findFirstWithIndexCopy { it.isSelect }

                // 更新选中状态
                if (oldData != null) {
                    // oldIndex is used only when a selected item was found, and both rows are
                    // refreshed so the old highlight clears and the new one appears.
                    oldData.isSelect = false
                    adapter.notifyItemChanged(oldIndex)
                }

                // 设置新选中
                item.isSelect = true
                adapter.notifyItemChanged(position)
                // Only the fragment is told about the new id; selectedCategoryId is left unchanged
                // and no CategoryEvent is posted.
                viewModel.updateSearchText( item.categoryId)

            }
        }
    }

    override fun isImmersionEnabled(): Boolean {
        return false
    }

    /**
     * Makes the status bar transparent with dark icons and colours the navigation bar. The header
     * is then pushed down by the status bar height plus 15dp, and the container is lifted by the
     * navigation bar height so neither bar covers the content.
     */
    override fun initImmersionBar(bundle: Bundle?) {
        super.initImmersionBar(bundle)
        // 状态栏与间距处理
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.navigationBarColor(R.color.w)
        immersionBar.navigationBarDarkIcon(true)
        immersionBar.init()
        mBinding.layoutCategory.setMargins(top = ImmersionBar.getStatusBarHeight(this) +  dpToPx(15f))
        mBinding.container.setMarginBottom(ImmersionBar.getNavigationBarHeight(this))
    }


}
