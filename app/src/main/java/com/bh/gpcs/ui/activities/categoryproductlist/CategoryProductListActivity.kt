/*
 * Opens a category's goods list: navigate packs a CategoryListModel into route extras, and the
 * activity reads them back into its @Autowired fields. initData then titles the action bar, hosts
 * a GoodsListFragment and posts the category selection on EventBus. The help icon shows only when
 * a guide URL was passed, and tapping it opens that URL.
 */
package com.bh.gpcs.ui.activities.categoryproductlist

import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseVMActivity
import category.CategoryProductListViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.R
import app.ui.binding.ActionBarBinding as ActivityCategoryListPageBinding
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.view.utils.UrlOpener
import com.gyf.immersionbar.ImmersionBar
import app.event.SearchEvent as CategorySelectEvent
import app.extension.setMarginBottom
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.goodslist.GoodsListFragment
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/goods/CategoryProductListActivity")
class CategoryProductListActivity : BaseVMActivity<ActivityCategoryListPageBinding, CategoryProductListViewModel>(
    CategoryProductListInflater, CategoryProductListViewModel::class.java
) {
    /**
     * Filled from the route extra of the same name; each key here must match the one written in
     * navigate, or the field keeps its default.
     */
    @Autowired(name = "goods_image")
    @JvmField
    var goodsImage: String = ""

    @Autowired(name = "title")
    @JvmField
    var pageTitle: String = ""

    @Autowired(name = "id")
    @JvmField
    var categoryId: String = ""

    @Autowired(name = "need_select_pk")
    @JvmField
    var needSelectPk: Boolean = false

    @Autowired(name = "select_explain_url")
    @JvmField
    var selectExplainUrl: String = ""

    companion object {
        /**
         * 跳转导航器
         */
        fun navigate(homeHeadListModel: CategoryListModel, needSelectPk: Boolean? = false) {
            ARouter.getInstance().build("/goods/CategoryProductListActivity")
                .withString("goods_image", homeHeadListModel.categoryPic ?: "")
                .withString("title", homeHeadListModel.categoryName ?: "")
                .withString("id", homeHeadListModel.categoryId ?: "")
                .withString("select_explain_url", homeHeadListModel.selectGuideUrl ?: "")
                .withBoolean("need_select_pk", needSelectPk ?: false).navigation()
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.navigationBarColor(R.color.white)
        immersionBar.navigationBarDarkIcon(true)
        immersionBar.init()
        // Reserves the navigation bar's height below the content container.
        binding.container.setMarginBottom(ImmersionBar.getNavigationBarHeight(this))
    }


    override fun initData() {
        val titleText = pageTitle
        binding.actionBar.setTitle(titleText)
        val goodsListFragment = GoodsListFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container,goodsListFragment).commit()
        // Posted sticky so the event is kept and still reaches subscribers that register later,
        // for example once the asynchronous commit above has run.
        EventBus.getDefault().postSticky(CategorySelectEvent(categoryId, "", needSelectPk))
    }

    override fun initView() {
        super.initView()
        binding.ivSelectExplain.setSingleClickListener {
            openSelectExplain()
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        // A blank URL, including the empty string navigate writes for a null selectGuideUrl, hides
        // the icon, so openSelectExplain is never reached with nothing to open.
        binding.ivSelectExplain.setVisibleOrGone(!selectExplainUrl.isBlank())
    }

    private fun openSelectExplain(){
        UrlOpener.openUrl(this,selectExplainUrl)
    }

    /**
     * Returns false; onViewCreated sets up the status and navigation bars itself with
     * ImmersionBar.
     */
    override fun isImmersionEnabled(): Boolean {
        return false
    }
}

/**
 * Handed to the base class constructor to build the view binding from a LayoutInflater.
 */
private object CategoryProductListInflater : (LayoutInflater) -> ActivityCategoryListPageBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityCategoryListPageBinding {
        return ActivityCategoryListPageBinding.inflate(layoutInflater)
    }
}
