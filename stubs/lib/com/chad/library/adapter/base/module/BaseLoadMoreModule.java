// Local stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library.adapter.base): the load-more row and its states.
package com.chad.library.adapter.base.module;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLoadMoreListener listener;
    private boolean enableLoadMore;
    private boolean loadEndMoreGone;
    private LoadMoreStatus status = LoadMoreStatus.Complete;
    private BaseLoadMoreView loadMoreView = new PlainLoadMoreView();

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    /** Setting a listener switches load-more on. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        setEnableLoadMore(true);
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean value) {
        boolean before = hasLoadMoreView();
        enableLoadMore = value;
        boolean after = hasLoadMoreView();
        if (before && !after) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!before && after) {
            status = LoadMoreStatus.Complete;
            adapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public BaseLoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public void setLoadMoreView(BaseLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public LoadMoreStatus getLoadMoreStatus() {
        return status;
    }

    /** The row shows only with a listener, load-more on and some data. */
    public boolean hasLoadMoreView() {
        if (listener == null || !enableLoadMore) return false;
        if (status == LoadMoreStatus.End && loadEndMoreGone) return false;
        return !adapter.getData().isEmpty();
    }

    public int getLoadMoreViewPosition() {
        return adapter.getHeaderLayoutCount() + adapter.getData().size();
    }

    /** Called as each row binds: binding the last row starts the next page. */
    public void autoLoadMore(int position) {
        if (!hasLoadMoreView() || status != LoadMoreStatus.Complete) return;
        // The stub always starts loading at the last row, while the library reads this threshold
        // from a settable pre-load count (one by default) and lets auto loading be switched off.
        if (position < adapter.getItemCount() - 1) return;
        startLoading();
    }

    private void startLoading() {
        status = LoadMoreStatus.Loading;
        mainHandler.post(() -> {
            if (listener != null) listener.onLoadMore();
        });
    }

    /** Retries after a failure (the row is tapped). */
    public void loadMoreToLoading() {
        if (status == LoadMoreStatus.Loading) return;
        startLoading();
        if (hasLoadMoreView()) adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreComplete() {
        setStatus(LoadMoreStatus.Complete);
    }

    public void loadMoreFail() {
        setStatus(LoadMoreStatus.Fail);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** gone: the row disappears instead of showing its end text. */
    public void loadMoreEnd(boolean gone) {
        boolean shown = hasLoadMoreView();
        int position = getLoadMoreViewPosition();
        loadEndMoreGone = gone;
        status = LoadMoreStatus.End;
        if (shown && gone) adapter.notifyItemRemoved(position);
        else if (shown) adapter.notifyItemChanged(position);
    }

    private void setStatus(LoadMoreStatus newStatus) {
        // The status changes even when no load-more row is shown, unlike the library's
        // loadMoreComplete and loadMoreFail, which return at once without a row.
        status = newStatus;
        if (hasLoadMoreView()) adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    /** New data (setList and the like) starts paging over. */
    public void reset() {
        status = LoadMoreStatus.Complete;
        loadEndMoreGone = false;
    }

    public void setupViewHolder(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // Only a tap in Fail retries here, while the library also restarts loading on a tap in
            // Complete.
            if (status == LoadMoreStatus.Fail) loadMoreToLoading();
        });
    }

    /** Used when no load-more view is set: a spinner and two texts, built in code. */
    private static final class PlainLoadMoreView extends BaseLoadMoreView {
        @Override
        public View getRootView(ViewGroup parent) {
            FrameLayout root = new FrameLayout(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, parent.getResources().getDisplayMetrics());
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ProgressBar loading = new ProgressBar(parent.getContext());
            loading.setTag("loading");
            root.addView(loading, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
            root.addView(text(root, "fail", "加载失败，请点我重试"));
            root.addView(text(root, "end", "没有更多数据"));
            View complete = new View(parent.getContext());
            complete.setTag("complete");
            root.addView(complete);
            return root;
        }

        private static TextView text(ViewGroup root, String tag, String label) {
            TextView view = new TextView(root.getContext());
            view.setTag(tag);
            view.setText(label);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return view;
        }

        @Override
        public View getLoadingView(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag("loading");
        }

        @Override
        public View getLoadComplete(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag("complete");
        }

        @Override
        public View getLoadEndView(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag("end");
        }

        @Override
        public View getLoadFailView(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag("fail");
        }
    }
}
