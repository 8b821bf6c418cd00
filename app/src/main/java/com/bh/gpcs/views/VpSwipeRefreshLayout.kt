package com.bh.gpcs.views

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The pull-to-refresh layout the list screens use (HomeTabsBinding, ActionBarRecyclerBinding and
 * the other refreshable lists): a SmartRefreshLayout.
 */
class VpSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs)
