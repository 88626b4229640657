// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder), which no served package provides.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Fills one row of a BaseMultiItemQuickAdapter. Subclasses need a public constructor taking the
 * adapter; the adapter creates one instance per item key.
 */
public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    private final T mAdapter;

    public RecyclerViewHolder(T adapter) {
        mAdapter = adapter;
    }

    public T getAdapter() {
        return mAdapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
