/*
 * Lets the user pick one API environment from a list and apply it. The lazily created adapter is
 * handed to the RecyclerView in initView with an empty list, then filled when the view model's
 * environment list loads in observeData. Item clicks move a single currentSelect flag between
 * rows. A click on the message view stores the flagged item's domain, clears stored keys except
 * two, and calls AppUtil.killApp, so the new domain is only used after the app starts again.
 */
package com.bh.gpcs.ui.activities.settings.env

import adapter.AdapterHeaders
import android.view.View
import app.base.BaseVMActivity
import app.extension.setSingleClickListener
import app.ui.AppUtil
import app.ui.MmkvUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.bh.gpcs.CoreApplication
import app.ui.binding.ListScreenBinding2 as ActivitySwitchEnvironmentBinding
import com.bh.gpcs.model.SwitchEnvironmentModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.findFirstWithIndexCopy
import com.bh.gpcs.view.utils.setupRecyclerView
import environment.SwitchEnvironmentAdapter
import environment.SwitchEnvironmentViewModel
import request.toObservable
import com.alibaba.android.arouter.launcher.ARouter as Router

@Route(path = "/Setting/SwitchEnvironmentActivity")
class SwitchEnvironmentActivity : BaseVMActivity<ActivitySwitchEnvironmentBinding, SwitchEnvironmentViewModel>(ActivitySwitchEnvironmentBinding::inflate, SwitchEnvironmentViewModel::class.java) {
    /**
     * Lazy, so initView, bindListeners and bindList all share one adapter instance, which is
     * created on first access.
     */
    private val adapter by lazy { createAdapter() }

    companion object {
        fun navigate() {
            Router.getInstance().build("/Setting/SwitchEnvironmentActivity").navigation()
        }
    }

    private fun bindList(list: List<SwitchEnvironmentModel>) {
        adapter.setItems(list)
    }

    /**
     * Clicking the row that is already selected does nothing; otherwise the old flag is cleared
     * and both rows are redrawn. For example, with row 0 selected, clicking row 2 clears row 0,
     * sets row 2, and calls notifyItemChanged(0) then notifyItemChanged(2).
     */
    private fun onItemClick(adapter: AdapterHeaders, view: View, position: Int) {
        val model = adapter.data[position] as SwitchEnvironmentModel
        if (model.currentSelect) return
        val (old, oldPosition) = this@SwitchEnvironmentActivity.adapter.items.findFirstWithIndexCopy { isCurrentSelected(it) }
        // When no row is flagged yet, old is null and only the clicked row is redrawn.
        if (old != null) {
            old.currentSelect = false
            this@SwitchEnvironmentActivity.adapter.notifyItemChanged(oldPosition)
        }
        model.currentSelect = true
        this@SwitchEnvironmentActivity.adapter.notifyItemChanged(position)
    }

    private fun isCurrentSelected(model: SwitchEnvironmentModel): Boolean {
        return model.currentSelect
    }

    private fun onSureClick() {
        // If no row is flagged, the click does nothing; if several were flagged, the last one
        // wins.
        val model = adapter.items.lastOrNull { it.currentSelect }
        if (model != null) {
            CacheInfUtil.getInstance().setApiRootDomain(model.domainName)
            MmkvUtil.getInstance().removeKeysExcept(mutableListOf("api_root_domain", "key_agree_privacy_policy"))
            AppUtil.killApp(CoreApplication.application)
        }
    }

    private fun createAdapter(): SwitchEnvironmentAdapter {
        return SwitchEnvironmentAdapter()
    }

    override fun observeData() {
        // A null result binds an empty list instead.
        viewModel.loadEnvironmentList().toObservable(this@SwitchEnvironmentActivity).onSuccess { list ->
            bindList(list.orEmpty())
        }.launch()
    }

    override fun bindListeners() {
        super.bindListeners()

        adapter.setOnItemClickListener { clicked, view, position ->
            onItemClick(clicked, view, position)
        }

        binding.message.setSingleClickListener {
            onSureClick()
        }
    }

    override fun initView() {
        super.initView()
        // Starts with an empty list; the real rows arrive through bindList once observeData's load
        // succeeds.
        binding.recyclerView.setupRecyclerView(adapter, ArrayList<SwitchEnvironmentModel>(), LayoutManagerType.LINEAR, spacing = 0)
    }
}
