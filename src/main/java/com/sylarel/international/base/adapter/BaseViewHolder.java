/*
 * Wraps one row view for QuickRecyclerAdapter and looks up each child by id only once, keeping it
 * in a sparse array so later binds skip findViewById. Every setter goes through getView and
 * returns the holder, so calls can be chained.
 */
package com.sylarel.international.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link QuickRecyclerAdapter}: finds and caches child views by id and sets them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps id to view. A null from a failed lookup is stored too, but it reads back as absent, so
     * the next call searches again.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked. Asking for the wrong view type throws ClassCastException where the
     * caller assigns the result, for example setText on an ImageView id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * Shows the view, or hides it with GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
