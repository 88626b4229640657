package com.sylarel.international.base.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list spacing: a gap of the given pixels above every item but the first.
 */
public class SpaceItemVerticalDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpaceItemVerticalDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
        }
    }
}
