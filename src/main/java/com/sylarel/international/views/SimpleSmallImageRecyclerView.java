/*
 * Horizontal strip of 70 dp thumbnails backed by SimpleImageAdapter; replaceData swaps in a whole
 * new list of picture URLs, and mTouchAble gates both entry points of touch handling.
 */
package com.sylarel.international.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal strip of small square thumbnails. When it is not touchable, touches go to the
 * parent (e.g. the list row) instead of the thumbnails.
 */
public class SimpleSmallImageRecyclerView extends RecyclerView {
    private final SimpleImageAdapter mAdapter;
    /**
     * True by default, so a new strip takes taps until setTouchAble(false) is called.
     */
    private boolean mTouchAble = true;

    public SimpleSmallImageRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleSmallImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SimpleImageAdapter(context, 70);
        setAdapter(mAdapter);
    }

    public void setTouchAble(boolean touchAble) {
        mTouchAble = touchAble;
    }

    public void setSimpleOnClickListener(SimpleOnClickListener listener) {
        mAdapter.setSimpleOnClickListener(listener);
    }

    public void replaceData(java.util.List<String> urls) {
        mAdapter.replaceAll(urls);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When the strip is not touchable it never intercepts, so it cannot start a scroll.
        return mTouchAble && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means neither the strip nor its thumbnails consume
        // anything, not even the down event, so the parent gets the whole gesture. The flag is
        // read on each event, so a change applies from the next event on.
        return mTouchAble && super.dispatchTouchEvent(ev);
    }
}
