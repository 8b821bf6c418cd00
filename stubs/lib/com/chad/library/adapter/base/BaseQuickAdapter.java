// Local stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library.adapter.base): a RecyclerView adapter over a data list, with a header row, an empty view, item clicks and a load-more row.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private boolean animationEnable;
    private int lastAnimatedPosition = -1;
    private OnItemClickListener onItemClickListener;
    private final BaseLoadMoreModule loadMoreModule;
    private RecyclerView recyclerView;
    private Context context;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
        this.data = new ArrayList<>();
        this.loadMoreModule = this instanceof LoadMoreModule ? ((LoadMoreModule) this).addLoadMoreModule(this) : null;
    }

    /** Binds one data row. */
    protected abstract void convert(VH holder, T item);

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The list given is used as it is (not copied). */
    public void setNewInstance(List<T> list) {
        if (list == data) return;
        data = list != null ? list : new ArrayList<>();
        if (loadMoreModule != null) loadMoreModule.reset();
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    @Deprecated
    public void setNewData(List<T> list) {
        setNewInstance(list != null ? new ArrayList<>(list) : null);
    }

    /** Replaces the contents with a copy of list. */
    public void setList(Collection<? extends T> list) {
        List<T> copy = list != null ? new ArrayList<T>(list) : new ArrayList<T>();
        mutableData().clear();
        data.addAll(copy);
        if (loadMoreModule != null) loadMoreModule.reset();
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mutableData().add(item);
        notifyItemInserted(data.size() - 1 + getHeaderLayoutCount());
        dataSizeChanged(1);
    }

    public void addData(int position, T item) {
        mutableData().add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        dataSizeChanged(1);
    }

    public void addData(Collection<? extends T> items) {
        mutableData().addAll(items);
        notifyItemRangeInserted(data.size() - items.size() + getHeaderLayoutCount(), items.size());
        dataSizeChanged(items.size());
    }

    public void addData(int position, Collection<? extends T> items) {
        mutableData().addAll(position, items);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), items.size());
        dataSizeChanged(items.size());
    }

    /** Replaces the item at index. */
    public void setData(int index, T item) {
        if (index >= data.size()) return;
        mutableData().set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(T item) {
        int index = data.indexOf(item);
        if (index != -1) removeAt(index);
    }

    public void removeAt(int position) {
        if (position < 0 || position >= data.size()) return;
        mutableData().remove(position);
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        dataSizeChanged(0);
        notifyItemRangeChanged(adapterPosition, data.size() - position);
    }

    // A list handed in by a caller may be read-only; it is copied before the first change.
    private List<T> mutableData() {
        if (!(data instanceof ArrayList) && !(data instanceof LinkedList)) data = new ArrayList<>(data);
        return data;
    }

    // Going between "empty view" and "rows" changes every position.
    private void dataSizeChanged(int added) {
        if (data.size() == added || data.isEmpty()) notifyDataSetChanged();
    }

    // ---- header, empty view ----

    public int addHeaderView(View view) {
        return addHeaderView(view, -1, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View view, int index) {
        return addHeaderView(view, index, LinearLayout.VERTICAL);
    }

    /** Header views share one row (a LinearLayout of the given orientation) above the data. */
    public int addHeaderView(View view, int index, int orientation) {
        if (headerLayout == null) headerLayout = new LinearLayout(view.getContext());
        headerLayout.setOrientation(orientation);
        headerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = headerLayout.getChildCount();
        if (index < 0 || index > count) index = count;
        headerLayout.addView(view, index);
        if (headerLayout.getChildCount() == 1) {
            if (hasEmptyView()) notifyDataSetChanged();
            else notifyItemInserted(0);
        }
        return index;
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) return;
        headerLayout.removeAllViews();
        if (!hasEmptyView()) notifyItemRemoved(0);
    }

    /** 1 while there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** Shown in place of the rows while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        emptyLayout.addView(emptyView);
        if (hasEmptyView()) notifyDataSetChanged();
    }

    private boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    // ---- options, listeners, modules ----

    /** On: each row fades in the first time it appears. */
    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public BaseLoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) throw new IllegalStateException("Please first implements LoadMoreModule");
        return loadMoreModule;
    }

    /** The RecyclerView's context (or the one the last row was created in). */
    public Context getContext() {
        if (recyclerView != null) return recyclerView.getContext();
        if (context == null) throw new IllegalStateException("The adapter is not attached to a RecyclerView yet");
        return context;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (hasEmptyView()) return 1;
        return getHeaderLayoutCount() + data.size() + (loadMoreModule != null && loadMoreModule.hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) return EMPTY_VIEW;
        int header = getHeaderLayoutCount();
        if (position < header) return HEADER_VIEW;
        if (position - header < data.size()) return 0;
        return LOAD_MORE_VIEW;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW: return createBaseViewHolder(detach(headerLayout));
            case EMPTY_VIEW: return createBaseViewHolder(detach(emptyLayout));
            case LOAD_MORE_VIEW: {
                VH holder = createBaseViewHolder(loadMoreModule.getLoadMoreView().getRootView(parent));
                loadMoreModule.setupViewHolder(holder);
                return holder;
            }
            default: {
                VH holder = createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> {
                        int position = holder.getBindingAdapterPosition();
                        if (position == RecyclerView.NO_POSITION || onItemClickListener == null) return;
                        onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
                    });
                }
                return holder;
            }
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (loadMoreModule != null) loadMoreModule.autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOAD_MORE_VIEW:
                loadMoreModule.getLoadMoreView().convert(holder, position, loadMoreModule.getLoadMoreStatus());
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** Every row's holder is a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder and casts it to VH, unlike the library, which
        // creates the adapter's declared holder subclass by reflection; with a BaseViewHolder
        // subclass as VH, a ClassCastException comes once the holder reaches code typed with that
        // subclass.
        return (VH) new BaseViewHolder(view);
    }

    private boolean isFixedViewType(int viewType) {
        return viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == LOAD_MORE_VIEW;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        if (isFixedViewType(viewType)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        } else if (animationEnable && holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 0f, 1f).setDuration(300).start();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager && !(((GridLayoutManager) manager).getSpanSizeLookup() instanceof FullSpanLookup)) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new FullSpanLookup(recyclerView, grid, grid.getSpanSizeLookup()));
        }
    }

    // In a grid the header, empty and load-more rows take the whole width.
    private static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final RecyclerView recyclerView;
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        FullSpanLookup(RecyclerView recyclerView, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.recyclerView = recyclerView;
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter instanceof BaseQuickAdapter && ((BaseQuickAdapter<?, ?>) adapter).isFixedViewType(adapter.getItemViewType(position))) {
                return grid.getSpanCount();
            }
            return inner.getSpanSize(position);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) this.recyclerView = null;
    }
}
