/*
 * Makes a RecyclerView page like a pager. A PagerSnapHelper snaps each fling to one item. When
 * scrolling comes to rest, onScrollStateChanged finds the snapped item and notifies the registered
 * listeners once per change of page. mCurrentPage holds the last reported page, and
 * setBannerAdapter resets it.
 */
package com.sylarel.international.base.widgets.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that snaps page by page (a banner); tells its listeners which page settled.
 */
public class BannerPager extends RecyclerView {

    public interface OnPageChangeListener {
        /**
         * @param position the page now shown, counting from 1
         */
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    /**
     * The last reported page, zero-based. It is NO_POSITION until the first settle.
     */
    private int mCurrentPage = NO_POSITION;

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
    }

    public void setBannerAdapter(RecyclerView.Adapter adapter) {
        // The reset makes the first settled page of a new adapter get reported, even if its index
        // matches the old one.
        mCurrentPage = NO_POSITION;
        setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a finished scroll counts; positions passed mid-scroll are ignored.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(getLayoutManager());
        int page = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        // Settling again on the same page sends nothing.
        if (page != NO_POSITION && page != mCurrentPage) {
            mCurrentPage = page;
            // Iterates over a copy, so a listener that adds another listener during the callback
            // does not disturb the loop.
            for (OnPageChangeListener listener : new ArrayList<>(mPageChangeListeners)) {
                // Listeners get a one-based number: adapter position 0 arrives as 1.
                listener.onPageSelected(page + 1);
            }
        }
    }
}
