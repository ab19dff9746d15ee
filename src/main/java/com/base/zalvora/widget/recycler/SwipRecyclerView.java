package com.base.zalvora.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its LoadMoreListener for more rows when it is scrolled to its last row.
 * It asks once, then waits for loadMoreFinish() before it asks again, and never while load-more
 * is switched off.
 */
public class SwipRecyclerView extends RecyclerView {

    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean loading = false;
    private boolean initialized = false;

    public SwipRecyclerView(Context context) {
        super(context);
    }

    public SwipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts watching the scroll for the last row. */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreListener == null || !loadMoreEnable || loading || getAdapter() == null) {
                    return;
                }
                int count = getAdapter().getItemCount();
                if (count > 0 && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    loading = true;
                    loadMoreListener.loadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /** The rows asked for have come: the next time the last row shows, more are asked for. */
    public void loadMoreFinish() {
        loading = false;
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
