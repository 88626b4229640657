package com.sylarel.international.base.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapping row of tags built from a list adapter (filter panel, sub-categories). Check mode 0 only
 * reports taps, 1 keeps one tag checked, 2 keeps up to the maximum checked; checked tags are
 * selected views and their positions are read with getSelected.
 */
public class PurchaserFlowTagLayout extends FlowLayout {
    private ListAdapter mAdapter;
    private int mTagCheckedMode = 0;
    private int mMaxSelected = Integer.MAX_VALUE;
    private final List<Integer> mSelected = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mSelected.clear();
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public PurchaserFlowTagLayout(Context context) {
        super(context);
    }

    public PurchaserFlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mSelected.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reloadTags();
    }

    public void setTagCheckedMode(int mode) {
        mTagCheckedMode = mode;
    }

    public void setMaxSelected(int maxSelected) {
        mMaxSelected = maxSelected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Positions of the checked tags, in the order they were checked.
     */
    public List<Integer> getSelected() {
        return new ArrayList<>(mSelected);
    }

    /**
     * Checks exactly these positions (positions past the end are ignored).
     */
    public void setSelected(List<Integer> positions) {
        mSelected.clear();
        for (Integer position : positions) {
            if (position != null && position >= 0 && position < getChildCount() && !mSelected.contains(position)) {
                mSelected.add(position);
            }
        }
        refreshChecked();
    }

    private void reloadTags() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tag = mAdapter.getView(i, null, this);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(tag);
        }
        refreshChecked();
    }

    private void onTagClick(int position) {
        Integer boxed = position;
        if (mTagCheckedMode == 1) {
            boolean wasChecked = mSelected.contains(boxed);
            mSelected.clear();
            if (!wasChecked) {
                mSelected.add(boxed);
            }
        } else if (mTagCheckedMode == 2) {
            if (mSelected.contains(boxed)) {
                mSelected.remove(boxed);
            } else if (mSelected.size() < mMaxSelected) {
                mSelected.add(boxed);
            }
        }
        refreshChecked();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    private void refreshChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
