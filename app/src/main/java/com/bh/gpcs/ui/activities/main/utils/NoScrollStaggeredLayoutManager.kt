/*
 * Staggered grid layout manager whose vertical scrolling can be switched off with
 * setScrollEnabled, and which absorbs some layout failures: span reassignment is skipped while the
 * held RecyclerView is computing layout, a failed measure falls back to the given spec sizes, and
 * an index error on a scroll state change triggers a new layout pass.
 */
package com.bh.gpcs.ui.activities.main.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class NoScrollStaggeredLayoutManager(
    spanCount: Int,
    orientation: Int,
    val recyclerView: androidx.recyclerview.widget.RecyclerView?
) : StaggeredGridLayoutManager(spanCount, orientation) {

    /**
     * Starts as true, so scrolling follows the parent until setScrollEnabled(false) is called.
     */
    private var scrollEnabled = true

    override fun invalidateSpanAssignments() {
        // 仅在 RecyclerView 存在且 N0() 为 false 时交给父类处理
        if (recyclerView != null && !recyclerView.isComputingLayout) {
            super.invalidateSpanAssignments()
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        try {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        } catch (e: Exception) {
            // 测量失败时直接使用给定的尺寸
            setMeasuredDimension(
                View.MeasureSpec.getSize(widthSpec),
                View.MeasureSpec.getSize(heightSpec)
            )
        }
    }

    override fun onScrollStateChanged(position: Int) {
        try {
            super.onScrollStateChanged(position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            // The error is printed and a fresh layout is requested instead of letting the
            // exception escape.
            requestLayout()
        }
    }

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }
}
