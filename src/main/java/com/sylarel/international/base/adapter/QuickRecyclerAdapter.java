/*
 * Base RecyclerView adapter that lays out an optional head row, then the data rows, then an
 * optional foot row, so adapter position p maps to data index p minus the head count.
 * getItemViewType chooses the row kind: TYPE_HEAD wraps the supplied head view, TYPE_FOOT inflates
 * the shared foot layout, and any other type picks a layout by index. When attached, it makes the
 * head and foot span a whole grid or staggered-grid row. Every data change redraws the whole list.
 */
package com.sylarel.international.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sylarel.international.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. With several layouts the item view type is the
 * index of the layout to use (override getItemViewType). It can end the list with a foot view.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These two are tested before mLayoutResIds is read in onCreateViewHolder and
     * onBindViewHolder, so they never reach the layout indexes, which start at 0.
     */
    protected static final int TYPE_HEAD = 0x7f0f0001;
    protected static final int TYPE_FOOT = 0x7f0f0002;

    protected Context mContext;
    protected List<T> mData;
    /**
     * Layouts by view type. A type outside the range uses the first layout, so the array needs at
     * least one entry.
     */
    private final int[] mLayoutResIds;
    /**
     * Set by showFootView; the foot row exists only while this is true.
     */
    private boolean mShowFoot;
    /**
     * The list last attached to, read by setFullSpan; null until onAttachedToRecyclerView runs.
     */
    private RecyclerView mRecyclerView;

    public QuickRecyclerAdapter(Context context, int layoutResId) {
        this(context, new int[]{layoutResId});
    }

    public QuickRecyclerAdapter(Context context, int[] layoutResIds) {
        mContext = context;
        mLayoutResIds = layoutResIds;
        mData = new ArrayList<>();
    }

    public QuickRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this(context, new int[]{layoutResId});
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Fills a row; position is the index of the item in the data.
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * Number of rows before the data (a head view).
     */
    protected int getHeadCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with one head and three items: position 0 is the head, positions 1 to 3 are data
        // of type 0, and position 4 is the foot.
        if (position < getHeadCount()) return TYPE_HEAD;
        if (position >= getHeadCount() + mData.size()) return TYPE_FOOT;
        return 0;
    }

    @Override
    public int getItemCount() {
        // Head rows, plus data rows, plus one foot row when it is shown; for example 1 + 3 + 1 =
        // 5.
        return getHeadCount() + mData.size() + (isFootShown() ? 1 : 0);
    }

    /**
     * The foot is shown when asked for, unless a subclass gives its position a type of its own.
     */
    private boolean isFootShown() {
        return mShowFoot && getItemViewType(getHeadCount() + mData.size()) == TYPE_FOOT;
    }

    /**
     * Head view, or null; used by subclasses that show one.
     */
    protected View getHeadView() {
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View head = getHeadView();
            // A view can have only one parent, so the head is taken off its previous one before it
            // is wrapped in a new holder.
            ViewParent oldParent = head.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(head);
            }
            return new BaseViewHolder(head);
        }
        if (viewType == TYPE_FOOT) {
            // The foot is inflated without attaching, so the RecyclerView adds it itself.
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_recycler_foot, parent, false));
        }
        // Data types are used as indexes. With two layouts, type 1 picks the second, while type 5
        // falls back to the first.
        int layoutResId = viewType >= 0 && viewType < mLayoutResIds.length ? mLayoutResIds[viewType] : mLayoutResIds[0];
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder's own type is read here rather than recomputed from the position.
        int viewType = holder.getItemViewType();
        // Head and foot never get a convert call; in a staggered grid they are only widened to the
        // full row.
        if (isFullSpan(viewType)) {
            setFullSpan(holder.itemView);
            return;
        }
        // Turns the adapter position into a data index: with one head, position 3 binds
        // mData.get(2).
        int index = position - getHeadCount();
        convert(holder, mData.get(index), index);
    }

    private static boolean isFullSpan(int viewType) {
        return viewType == TYPE_HEAD || viewType == TYPE_FOOT;
    }

    /**
     * Gives the head and foot of the list's current quick adapter the whole width of a grid.
     */
    private static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final RecyclerView mRecyclerView;
        private final GridLayoutManager mManager;

        FullSpanLookup(RecyclerView recyclerView, GridLayoutManager manager) {
            mRecyclerView = recyclerView;
            mManager = manager;
        }

        @Override
        public int getSpanSize(int position) {
            // The adapter is read on each call, so the lookup follows whatever adapter the list
            // holds now. Adapters of other kinds get one span per row.
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            return adapter instanceof QuickRecyclerAdapter && isFullSpan(adapter.getItemViewType(position))
                    ? mManager.getSpanCount() : 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Only a grid needs a span lookup; the staggered case is handled per row in setFullSpan. A
        // layout manager set after the adapter is attached is not seen here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            // A custom lookup is left in place. Only the default lookup, or one made for another
            // RecyclerView, is replaced.
            if (lookup instanceof GridLayoutManager.DefaultSpanSizeLookup
                    || (lookup instanceof FullSpanLookup && ((FullSpanLookup) lookup).mRecyclerView != recyclerView)) {
                gridManager.setSpanSizeLookup(new FullSpanLookup(recyclerView, gridManager));
            }
        }
    }

    /**
     * In a staggered grid the head and foot rows take the whole width.
     */
    private void setFullSpan(View itemView) {
        // Grid and linear lists need nothing here, and a bind before attach also returns early.
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) return;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams lp;
        // Existing staggered params are reused. Other params have their width and height copied
        // into new staggered params, and missing params get full width and wrap height.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) params;
        } else if (params != null) {
            lp = new StaggeredGridLayoutManager.LayoutParams(params);
        } else {
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setFullSpan(true);
        itemView.setLayoutParams(lp);
    }

    public T getItem(int position) {
        // The position indexes the data only; head rows are not counted.
        return mData.get(position);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public void replaceAll(List<T> data) {
        List<T> items = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null) {
            // Notifies even when nothing was added.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // The position is a data index. Values outside the list are ignored, with no redraw.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the foot view after the last item.
     */
    public void showFootView(boolean show) {
        // The whole list is redrawn, and the row appears only if isFootShown also agrees.
        mShowFoot = show;
        notifyDataSetChanged();
    }
}
