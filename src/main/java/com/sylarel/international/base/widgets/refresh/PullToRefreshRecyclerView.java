/*
 * Creates its own RecyclerView at construction, adds it as a full-size child and registers it at
 * once with setLoadMoreView, so load-more and the top check follow it. No layout manager or
 * adapter is set here; callers set them through getRefreshView.
 */
package com.sylarel.international.base.widgets.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout around a RecyclerView that it creates itself ({@link #getRefreshView()}).
 */
public class PullToRefreshRecyclerView extends PullRefreshLayoutBase {
    private final RecyclerView mRecyclerView;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLoadMoreView(mRecyclerView);
    }

    public RecyclerView getRefreshView() {
        return mRecyclerView;
    }
}
