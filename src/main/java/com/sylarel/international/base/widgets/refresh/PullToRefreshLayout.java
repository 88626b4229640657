/*
 * Finds its paging list itself. After inflation it walks its own view tree and hands the first
 * RecyclerView it meets to setLoadMoreView in PullRefreshLayoutBase. If the tree holds no
 * RecyclerView, neither load-more nor the list-top check is wired.
 */
package com.sylarel.international.base.widgets.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout around the content given in the layout; the first RecyclerView inside
 * it is the list that loads more at its end.
 */
public class PullToRefreshLayout extends PullRefreshLayoutBase {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation because the children from the layout exist only from this point.
        RecyclerView recyclerView = findRecyclerView(this);
        if (recyclerView != null) {
            setLoadMoreView(recyclerView);
        }
    }

    /**
     * Searches depth first in child order, with the layout itself checked first; the first match
     * wins.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
