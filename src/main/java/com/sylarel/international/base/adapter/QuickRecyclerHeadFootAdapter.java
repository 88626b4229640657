package com.sylarel.international.base.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * {@link QuickRecyclerAdapter} that can also start the list with a head view.
 */
public abstract class QuickRecyclerHeadFootAdapter<T> extends QuickRecyclerAdapter<T> {
    private View mHeadView;
    private boolean mShowHead;

    public QuickRecyclerHeadFootAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public QuickRecyclerHeadFootAdapter(Context context, int[] layoutResIds) {
        super(context, layoutResIds);
    }

    public QuickRecyclerHeadFootAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    /**
     * Shows the given view as the first row, or hides the head.
     */
    public void showHeadView(boolean show, View headView) {
        mShowHead = show;
        mHeadView = headView;
        notifyDataSetChanged();
    }

    @Override
    protected int getHeadCount() {
        return mShowHead && mHeadView != null ? 1 : 0;
    }

    @Override
    protected View getHeadView() {
        return mHeadView;
    }
}
