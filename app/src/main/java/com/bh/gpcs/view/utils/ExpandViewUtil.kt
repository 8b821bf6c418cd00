/*
 * Helpers for views and ids. One call sets a RecyclerView's layout manager, spacing decoration and
 * adapter, and returns the same RecyclerView so calls can chain. The others find the first
 * matching item with its index, make random ids and strings, measure one view's offset from
 * another, read the developer-options setting, show a shimmering skeleton placeholder and size a
 * TextView by character count. None of the functions share state.
 */
package com.bh.gpcs.view.utils

import android.content.ContentResolver
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import adapter.AdapterHeaders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import java.security.SecureRandom
import kotlin.math.absoluteValue


fun <T, VH : RecyclerView.ViewHolder> RecyclerView.setupRecyclerView(
    adapter: RecyclerView.Adapter<VH>,
    data: MutableList<T>? = null,
    layoutManagerType: LayoutManagerType = LayoutManagerType.LINEAR,
    orientation: Int = RecyclerView.VERTICAL,
    spanCount: Int = 2,
    spacing: Int = 8,
    itemDecoration: RecyclerView.ItemDecoration? = null,
    layoutManager: RecyclerView.LayoutManager? = null,
    reverseLayout: Boolean? = false,
): RecyclerView {

    // A passed layoutManager is used only for LINEAR and GRID; STAGGERED and FLEXBOX always build
    // their own. For LINEAR, orientation is applied only to the manager built here, not to a
    // passed one. A null reverseLayout counts as false, and only GRID uses it.
    val customLayoutManager = when (layoutManagerType) {
        LayoutManagerType.LINEAR -> {
            layoutManager ?: LinearLayoutManager(context).apply { this.orientation = orientation }
        }

        LayoutManagerType.GRID -> {
            layoutManager
                ?: GridLayoutManager(context, spanCount, orientation, reverseLayout ?: false)
        }

        LayoutManagerType.STAGGERED -> {
            StaggeredGridLayoutManager(spanCount, orientation)
        }

        LayoutManagerType.FLEXBOX -> {
            FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW // 子项水平排列
                flexWrap = FlexWrap.WRAP // 子项换行
                justifyContent = JustifyContent.FLEX_START // 主轴对齐方式
                alignItems = AlignItems.FLEX_START // 交叉轴对齐方式
            }
        }
    }

    this.layoutManager = customLayoutManager

    // 设置装饰器（若传入 itemDecoration 则使用它；否则使用默认间距实现）
    if (itemDecoration != null) {
        // On this branch only the decoration at index 0 is removed before adding, so the passed
        // decoration replaces one earlier decoration. The default-spacing branch removes nothing,
        // so each call on that branch adds another spacing decoration.
        if (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
        addItemDecoration(itemDecoration)
    } else if (spacing > 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount ?: 0
                val spacingPx = context.dpToPx(spacing)

                when (layoutManagerType) {
                    LayoutManagerType.LINEAR -> {
                        if (orientation == RecyclerView.VERTICAL) {
                            // With 3 items and 8 dp spacing, item 0 gets top 0, items 1 and 2 get
                            // top 8 dp, and item 2 also gets bottom 8 dp. Gaps fall between items
                            // and after the last one, but not before the first.
                            outRect.top = if (position != 0) spacingPx else 0
                            if (position == itemCount - 1) outRect.bottom = spacingPx
                        } else {
                            outRect.left = if (position != 0) spacingPx else 0
                            if (position == itemCount - 1) outRect.right = spacingPx
                        }
                    }

                    LayoutManagerType.GRID -> {
                        if (orientation == RecyclerView.VERTICAL) {
                            // Each cell gets half the spacing on both sides, so neighbouring cells
                            // end up a full spacing apart. From the second row on (position >=
                            // spanCount) a cell gets a full leading gap. With spanCount 2,
                            // positions 0 and 1 get top 0 and position 2 onward get top spacing.
                            // This assumes each item takes one span.
                            outRect.right = spacingPx / 2
                            outRect.left = spacingPx / 2
                            outRect.top = if (position >= spanCount) spacingPx else 0
                        } else {
                            outRect.bottom = spacingPx / 2
                            outRect.top = spacingPx / 2
                            outRect.left = if (position >= spanCount) spacingPx else 0
                        }
                    }

                    LayoutManagerType.STAGGERED -> {
                        if (orientation == RecyclerView.VERTICAL) {
                            outRect.right = spacingPx / 2
                            outRect.left = spacingPx / 2
                            // Unlike GRID, every item gets the full leading gap, including items
                            // in the first row.
                            outRect.top = spacingPx
                        } else {
                            outRect.bottom = spacingPx / 2
                            outRect.top = spacingPx / 2
                            outRect.left = spacingPx
                        }
                    }

                    LayoutManagerType.FLEXBOX -> {
                        // Flexbox 的间距处理
                        val halfSpacing = spacingPx / 2
                        // Half spacing on all four sides puts wrapped neighbours a full spacing
                        // apart both across and down.
                        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
                    }
                }
            }
        })
    }

    // 设置适配器与可选数据
    this.adapter = adapter
    // Data is set only when the adapter is an AdapterHeaders and the list has items. The cast
    // assumes an AdapterHeaders is a BaseQuickAdapter. A null or empty list leaves the adapter's
    // contents as they are.
    if (adapter is AdapterHeaders && !data.isNullOrEmpty()) {
        @Suppress("UNCHECKED_CAST")
        (adapter as BaseQuickAdapter<T, *>).setList(data)
    }

    return this
}

/**
 * Scans the list in order. The return inside let exits the whole function because it is inline.
 * For nullable T a found element may itself be null, so the index, not the value, tells a hit from
 * -1. Example: listOf(3, 5, 8) with an even test gives 8 to 2.
 */
inline fun <T> findFirstWithIndex(list: List<T>, condition: (T) -> Boolean): Pair<T?, Int> {
    list.withIndex().firstOrNull { (index, element) ->
        condition(element)
    }?.let {
        return it.value to it.index
    }
    return null to -1
}

inline fun <T> List<T>.findFirstWithIndexCopy(condition: (T) -> Boolean): Pair<T?, Int> {
    // firstOrNull 应用于带有索引的元素，找到第一个满足条件的元素
    // withIndex() 将 List<T> 转换为 Iterable<IndexedValue<T>>
    this.withIndex().firstOrNull { (index, element) ->
        condition(element) // 检查条件
    }?.let {
        // 如果找到了，返回 Pair
        return it.value to it.index
    }
    // 如果循环结束未找到，返回 null 和 -1
    return null to -1
}

/**
 * Draws until the value has exactly 16 decimal digits. Long.MIN_VALUE stays negative under
 * absoluteValue, so the lower bound rejects it as well.
 */
fun generateLongId(): Long {
    val random = SecureRandom()
    var id: Long
    // 重复取值，直到得到 16 位的正数
    do {
        id = random.nextLong().absoluteValue
    } while (id < 1_000_000_000_000_000L || id > 9_999_999_999_999_999L)
    return id
}

fun randomAlphanumeric(): String {
    // The pool holds 62 characters (10 digits, 26 lower-case, 26 upper-case). Each of the 10
    // positions is drawn on its own, so characters can repeat.
    val allChars = ('0'..'9') + ('a'..'z') + ('A'..'Z')
    val secureRandom = SecureRandom()
    return List(10) { allChars[secureRandom.nextInt(allChars.size)] }.joinToString("")
}

// 计算 view 相对于 parent 的偏移
fun getRelativeOffset(view: View, parent: View): Pair<Int, Int> {
    // Each array is filled with [x, y] in screen pixels. The difference is the view's top-left
    // corner measured from the parent's top-left corner, and it is negative when the view lies
    // above or to the left.
    val targetLocation = IntArray(2)
    view.getLocationOnScreen(targetLocation)

    val rootLocation = IntArray(2)
    parent.getLocationOnScreen(rootLocation)

    val offsetX = targetLocation[0] - rootLocation[0]
    val offsetY = targetLocation[1] - rootLocation[1]

    return Pair(offsetX, offsetY)
}

/**
 * A missing setting reads as 0, and any exception yields false, so only a stored value of exactly
 * 1 counts as enabled.
 */
fun isDevelopmentSettingsEnabled(contentResolver: ContentResolver): Boolean = try {
    android.provider.Settings.Global.getInt(
        contentResolver, android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
    ) == 1
} catch (e: Exception) {
    false
}

/**
 * Shows 30 shimmering copies of layoutRes at a 5-degree angle with a 1000 ms cycle. Keep the
 * returned screen so the placeholder can be hidden later.
 */
inline fun RecyclerView.showGuide(
    adapter: BaseBindingAdapter<*>, layoutRes: Int
): RecyclerViewSkeletonScreen =
    Skeleton.bind(this).load(layoutRes).adapter(adapter)
        .angle(5).duration(1000).count(30).shimmer(true).show()

/**
 * 设置 TextView 的宽度为指定字符数所占的空间
 *
 * @param numChars 要显示的字符数量
 * @param sampleChar 用于测量的示例字符，默认为 "国"
 */
fun TextView.setWidthByChars(numChars: Int, sampleChar: String = "国") {
    // For example, a 40 px glyph with numChars 3 and 8 px padding on each side gives 40 × 3 + 16 =
    // 136 px. The result is truncated to Int and fixes the view's width.
    val widthOfOneChar = paint.measureText(sampleChar)
    val totalWidth = widthOfOneChar * numChars + paddingLeft + paddingRight
    width = totalWidth.toInt()
}
