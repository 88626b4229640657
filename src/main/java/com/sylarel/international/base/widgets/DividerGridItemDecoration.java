/*
 * Draws grid divider lines. Every cell is given mSize pixels of space on its right and bottom, and
 * onDraw fills that space with the paint's colour around each visible child. The Builder turns a
 * colour resource into a colour and takes a pixel width (1 by default), then passes both to the
 * private constructor.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: a line of one colour on the right and bottom of each cell. Built with
 * {@link Builder}.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    private DividerGridItemDecoration(int color, int size) {
        mPaint.setColor(color);
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the same offset, including cells in the last column and row, so the grid
        // also has lines along its right and bottom edges.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Vertical strip to the right of the cell, extended down by mSize so it also fills the
            // corner where it meets the bottom line; e.g. a cell ending at right=100, bottom=200
            // with size 2 gets (100,top)-(102,202).
            c.drawRect(right, top, right + mSize, bottom + mSize, mPaint);
            c.drawRect(left, bottom, right, bottom + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Stays 0 unless color() is called, and colour 0 is fully transparent, so the lines are
         * then invisible.
         */
        private int mColor;
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * @param colorResId colour resource of the lines
         */
        public Builder color(int colorResId) {
            mColor = ContextCompat.getColor(mContext, colorResId);
            return this;
        }

        /**
         * @param size line width in pixels
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public DividerGridItemDecoration build() {
            return new DividerGridItemDecoration(mColor, mSize);
        }
    }
}
