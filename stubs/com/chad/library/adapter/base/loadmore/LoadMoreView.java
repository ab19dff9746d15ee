/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.loadmore), which
 * is not served by a registry. Written from the project's callers only: the load-more row a
 * BaseQuickAdapter shows after its rows. A subclass names the row's layout and the views for the
 * loading, failed and ended states; this class keeps the state and shows the view for it.
 */
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 3;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /**
     * Shows the loading view, or the end view once loading has ended; the others are hidden (a view
     * named for two states shows for both). Nothing here reports a failed load, so the failed view
     * stays hidden unless it is also the view of the shown state.
     */
    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), false);
        holder.setGone(getLoadFailViewId(), false);
        holder.setGone(getLoadEndViewId(), false);
        switch (loadMoreStatus) {
            case STATUS_END:
                holder.setGone(getLoadEndViewId(), true);
                break;
            default:
                holder.setGone(getLoadingViewId(), true);
                break;
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
