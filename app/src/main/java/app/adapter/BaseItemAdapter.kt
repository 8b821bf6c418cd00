package app.adapter

import adapter.AuthPageListener
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.meta.IdRes
import app.meta.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import itemview.ItemViews
import java.lang.ref.WeakReference

abstract class BaseItemAdapter<T> {

    /**
     * 绑定的适配器
     */
    var adapterRef: WeakReference<AuthPageListener<T>>? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * 检索适配器
     *
     * @return 绑定的适配器
     */
    open fun getRecyclerAdapter(): AuthPageListener<T>? {
        // Returns null both when attachAdapter was never called and when the referent has been
        // collected.
        return if (adapterRef == null) {
            null
        } else adapterRef?.get()
    }


    /**
     * Returns the live backing list, not a copy. Changes made by callers alter the registered ids.
     */
    fun getChildClickViewIds(): ArrayList<Int> {
        return childClickIdsList()
    }

    fun getChildLongClickViewIds(): ArrayList<Int> {
        return childLongClickIdsList()
    }

    /**
     * Ids are appended as given. Registering the same id twice stores it twice.
     */
    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        for (viewId in viewIds) {
            childClickIdsList().add(viewId)
        }
    }

    fun addChildLongClickViewIds(@IdRes vararg viewIds: Int) {
        for (viewId in viewIds) {
            childLongClickIdsList().add(viewId)
        }
    }



    /**
     * 附加绑定的 adapterRef
     *
     * @param adapter 要绑定的适配器
     */
    fun attachAdapter(adapter: AuthPageListener<T>) {
        // Held weakly so this item adapter never keeps the list adapter alive. get() yields null
        // once that adapter is collected.
        adapterRef = WeakReference<AuthPageListener<T>>(adapter)
    }


    /**
     * @return 返回当前适配器绑定的布局 ID
     */
    @get:LayoutRes
    abstract val layoutId: Int

    abstract val itemLayoutId: Int

    /**
     * 转换视图
     *
     * @param helper 基本视图 ViewHolder
     * @param item   条目数据
     */
    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Inflates layoutId. itemLayoutId is not used here.
        return BaseViewHolder(
            ItemViews.create(
                parent,
                layoutId
            )
        )
    }

    /**
     * 局部刷新,避免不必要的 item 刷新
     *
     * @param helper  基本视图 ViewHolder
     * @param item    条目数据
     * @param payloads 如果 payloads 为空，要调用完全绑定 convert
     */
    open fun convertPayloads(
        helper: BaseViewHolder,
        item: T,
        payloads: List<Any>
    ) {
    }

    /**
     * 条目添加到屏幕中时接收
     *
     * @param holder 子条目中的视图固定器
     */
    open fun onViewAttached(holder: BaseViewHolder) {}

    /**
     * 当从窗口中移除 Item 项时调用。
     *
     * @param holder 子条目中的视图固定器
     */
    open fun onViewDetached(holder: BaseViewHolder) {}


    /**
     * 在子视图项被累积单击和未绑定时调用
     *
     * @param holder   这 [BaseViewHolder]
     * @param v        这个 item 中的 view
     * @param data 此条目的数据
     * @param position 这个 item 的位置
     */
    open fun onItemClick(
        holder: BaseViewHolder,
        v: View,
        data: T,
        position: Int
    ) {
    }

    /**
     * 在引用的子视图项上的视图上调用时所有视图和未绑定时都会调用。
     *
     * @param holder   这 [BaseViewHolder]
     * @param v        这个 item 中的 view
     * @param data 此条目的数据
     * @param position 这个 item 的位置
     * @return 返回 true 会消费掉此事件，上层不再处理。
     */
    open fun onItemLongClick(
        holder: BaseViewHolder,
        v: View,
        data: T,
        position: Int
    ): Boolean {
        // The default false leaves the long click unconsumed, so the upper layer still handles it.
        return false
    }

    /**
     * 在子视图项中的子视图被累积单击和未绑定时调用
     *
     * @param holder   这 [BaseViewHolder]
     * @param v        这个 item 中的 view
     * @param data 此条目的数据
     * @param position 这个 item 的位置
     */
    open fun onItemChildClick(
        holder: BaseViewHolder,
        v: View,
        data: T,
        position: Int
    ) {
    }

    /**
     * 在子条目中的子视图被累积长按钮时调用。
     *
     * @param holder   这 [BaseViewHolder]
     * @param v        这个 item 中的 view
     * @param data 此条目的数据
     * @param position 这个 item 的位置
     * @return 返回 true 会消费掉此事件，上层不再处理。
     */
    open fun onItemChildLongClick(
        holder: BaseViewHolder,
        v: View,
        data: T,
        position: Int
    ): Boolean {
        // The default false lets the child long click pass through to the upper layer.
        return false
    }

    /**
     * @param viewHolder 这 [BaseViewHolder]
     * @param position 这个 item 的位置
     */
    open fun onBindPosition(viewHolder: BaseViewHolder, position: Int) {}

    fun childClickIdsList(): ArrayList<Int> {
        return childClickIds
    }

    fun childLongClickIdsList(): ArrayList<Int> {
        return childLongClickIds
    }





    /**
     * 注册单击事件的 ViewId
     */
    private val childClickIds: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) {
        ArrayList()
    }

    /**
     * 注册长按钮事件的 ViewId
     */
    private val childLongClickIds: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) {
        ArrayList()
    }


}
