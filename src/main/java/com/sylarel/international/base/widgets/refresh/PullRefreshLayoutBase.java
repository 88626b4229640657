package com.sylarel.international.base.widgets.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-down refresh layout that also asks for more items when its list is scrolled to the end.
 * setEnabled(false) turns off only the pull-down; loading more keeps working while
 * {@link #setHasMoreItems(boolean)} is true.
 */
public class PullRefreshLayoutBase extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener mOnRefreshListener;
    private RecyclerView mLoadMoreView;
    private boolean mHasMoreItems;
    private boolean mLoadingMore;

    public PullRefreshLayoutBase(Context context) {
        super(context);
    }

    public PullRefreshLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingMore = false;
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Whether the list has further pages; a new answer also ends the current load-more.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
        mLoadingMore = false;
    }

    public boolean hasMoreItems() {
        return mHasMoreItems;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            mLoadingMore = false;
        }
    }

    /**
     * Follows the scrolling of the given list to load more at its end, and lets the pull-down
     * start only when that list is at its top.
     */
    protected void setLoadMoreView(RecyclerView recyclerView) {
        if (mLoadMoreView == recyclerView) return;
        mLoadMoreView = recyclerView;
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return mLoadMoreView.canScrollVertically(-1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView);
                }
            }
        });
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (mOnRefreshListener == null || !mHasMoreItems || mLoadingMore || isRefreshing()
                || adapter == null || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        // Only once the last row is laid out on screen.
        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (lastChild == null || recyclerView.getChildAdapterPosition(lastChild) != adapter.getItemCount() - 1) {
            return;
        }
        mLoadingMore = true;
        mOnRefreshListener.onLoadMore();
    }
}
