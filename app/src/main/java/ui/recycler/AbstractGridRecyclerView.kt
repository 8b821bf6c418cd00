/*
 * Base RecyclerView that reads grid settings (column count, orientation flag, and head, foot and
 * item layout ids) from XML attributes, then has a subclass build its layout manager from them
 * during construction.
 */
package ui.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.R

abstract class AbstractGridRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var gridColumn: Int
    var headViewID: Int
    var foodViewID: Int
    var itemViewID: Int
    var gridOrientation: Boolean
    var headView: View?= null
    var foodView: View? = null
    //设置布局管理器
    abstract fun setupLayoutManager()

    init {
        gridColumn=1
        headViewID=-1
        foodViewID=-1
        itemViewID=-1
        gridOrientation=false
        readAttributes(context, attrs)
        // Runs inside the superclass constructor, after attributes are read but before any
        // subclass property initializers, so overrides can rely only on these fields.
        setupLayoutManager()
    }

    /**
     * 加载头部或者尾部
     */
    fun inflateView(layoutID: Int): View {
        // With a null parent, the root layout params declared in the inflated XML are not applied.
        return LayoutInflater.from(context).inflate(layoutID, null)
    }

    /**
     * 读取自定义属性
     */
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.GridRecyclerView
        )
        gridColumn = typedArray.getInteger(R.styleable.GridRecyclerView_gridColumn, 1)
        // -1 marks an unset layout id; later code checks for it before inflating or building an
        // adapter.
        headViewID = typedArray.getResourceId(R.styleable.GridRecyclerView_headViewLayout, -1)
        foodViewID = typedArray.getResourceId(R.styleable.GridRecyclerView_footViewLayout, -1)
        itemViewID = typedArray.getResourceId(R.styleable.GridRecyclerView_itemViewLayout, -1)
        gridOrientation = typedArray.getBoolean(R.styleable.GridRecyclerView_gridOrientation, false)
        typedArray.recycle()
    }
}
