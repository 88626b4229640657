package com.sylarel.international.base.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.international.adapter.ImageCombinationAdapter;

import java.util.List;

/**
 * A grid of pictures (3 columns) with a label shown in its place when there are none.
 */
public class ImageCombinationRelativeLayout extends RelativeLayout {
    private final TextView mLabel;
    private final RecyclerView mRecyclerView;
    private final ImageCombinationAdapter mAdapter;

    public ImageCombinationRelativeLayout(Context context) {
        this(context, null);
    }

    public ImageCombinationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabel = new TextView(context);
        mLabel.setTextColor(0xFF999999);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ImageCombinationAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * hasPictures true shows the grid and hides the label; false shows the label text instead.
     */
    public void setLable(String text, boolean hasPictures) {
        mLabel.setText(text);
        mLabel.setVisibility(hasPictures ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(hasPictures ? View.VISIBLE : View.GONE);
    }

    public void setData(List<String> urls) {
        mAdapter.replaceAll(urls);
    }

    public void setOnItemClickListener(ImageCombinationAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }
}
