/*
 * Lays out RecyclerView items well beyond the visible area by reserving extra layout space of ten
 * screen widths.
 */
package com.bh.gpcs.ui.fragments.goodslist.filters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScreenUtils
import com.bh.gpcs.CoreApplication

class FullLoadLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun getExtraLayoutSpace(state: RecyclerView.State?): Int {
        // Width is read through the application context, not the constructor's context.
        return ScreenUtils.getScreenWidth(CoreApplication.getContext()) * 10
    }
}
