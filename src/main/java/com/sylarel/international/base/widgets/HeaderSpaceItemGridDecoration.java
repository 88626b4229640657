/*
 * Sets each cell's offsets in grid and staggered-grid lists from the child's span index and the
 * manager's span count. Any other manager or params keep the defaults, which count as one
 * full-span column and get no offset.
 */
package com.sylarel.international.base.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing between the cells of a grid; rows that span the whole width (head, foot) get none.
 */
public class HeaderSpaceItemGridDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HeaderSpaceItemGridDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        boolean fullSpan = true;
        Object params = view.getLayoutParams();
        if (manager instanceof GridLayoutManager && params instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            spanIndex = lp.getSpanIndex();
            // An item whose span size reaches the span count fills the whole row and is treated
            // like a head or foot.
            fullSpan = lp.getSpanSize() >= spanCount;
        } else if (manager instanceof StaggeredGridLayoutManager && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            spanIndex = lp.getSpanIndex();
            fullSpan = lp.isFullSpan();
        }
        if (fullSpan || spanCount <= 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Outer edges get a full space, the gap between two cells a full space split in two.
        outRect.left = mSpace - spanIndex * mSpace / spanCount;
        outRect.right = (spanIndex + 1) * mSpace / spanCount;
        outRect.bottom = mSpace;
    }
}
