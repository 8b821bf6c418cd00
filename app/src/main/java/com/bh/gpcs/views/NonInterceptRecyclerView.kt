/*
 * Makes a RecyclerView that neither intercepts nor consumes touches, so gestures pass through to
 * its parent layout.
 */
package com.bh.gpcs.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NonInterceptRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // 不拦截触摸事件
        return false
    }

    /**
     * Returning false here also means the list does not scroll by touch itself.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // 不消费事件，事件会继续传给父布局
        return false
    }
}
