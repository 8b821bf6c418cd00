// Local stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library.adapter.base): the load-more row's view.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseLoadMoreView {

    /** Shows the one part of the row that matches the status. */
    public void convert(BaseViewHolder holder, int position, LoadMoreStatus loadMoreStatus) {
        View loading = getLoadingView(holder), complete = getLoadComplete(holder);
        View fail = getLoadFailView(holder), end = getLoadEndView(holder);
        loading.setVisibility(View.GONE);
        complete.setVisibility(View.GONE);
        fail.setVisibility(View.GONE);
        end.setVisibility(View.GONE);
        switch (loadMoreStatus) {
            case Loading: loading.setVisibility(View.VISIBLE); break;
            case Complete: complete.setVisibility(View.VISIBLE); break;
            case Fail: fail.setVisibility(View.VISIBLE); break;
            case End: end.setVisibility(View.VISIBLE); break;
        }
    }

    public abstract View getRootView(ViewGroup parent);

    public abstract View getLoadingView(BaseViewHolder holder);

    public abstract View getLoadComplete(BaseViewHolder holder);

    public abstract View getLoadEndView(BaseViewHolder holder);

    public abstract View getLoadFailView(BaseViewHolder holder);
}
