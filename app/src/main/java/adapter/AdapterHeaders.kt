package adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The adapter as item-click listeners and setupRecyclerView receive it: BRVAH's BaseQuickAdapter.
 */
typealias AdapterHeaders = BaseQuickAdapter<*, *>
