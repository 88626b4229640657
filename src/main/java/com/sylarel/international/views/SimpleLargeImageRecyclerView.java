package com.sylarel.international.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * A horizontal strip of large square pictures; a tap reports the picture's position.
 */
public class SimpleLargeImageRecyclerView extends RecyclerView {
    private final SimpleImageAdapter mAdapter;

    public SimpleLargeImageRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleLargeImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SimpleImageAdapter(context, 160);
        setAdapter(mAdapter);
    }

    public void setSimpleOnClickListener(SimpleOnClickListener listener) {
        mAdapter.setSimpleOnClickListener(listener);
    }

    /**
     * Shows these pictures (in place of the ones shown before: a recycled row gets its own).
     */
    public void addData(List<String> urls) {
        mAdapter.replaceAll(urls);
    }
}
