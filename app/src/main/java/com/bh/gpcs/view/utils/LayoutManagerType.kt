package com.bh.gpcs.view.utils

/**
 * Layout manager setupRecyclerView builds for a list.
 */
enum class LayoutManagerType {
    LINEAR, GRID, STAGGERED, FLEXBOX
}
