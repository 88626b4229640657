/*
 * Builds each cell as a bare square ImageView of a fixed size, computed once from dp in the
 * constructor, and adapts a SimpleOnClickListener onto the inherited item click callback.
 */
package com.sylarel.international.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.adapter.ImageCombinationAdapter;

/**
 * Square pictures of the given size (dp) for the simple picture strips; otherwise an ImageCombinationAdapter.
 */
class SimpleImageAdapter extends ImageCombinationAdapter {
    private final int mSizePx;

    SimpleImageAdapter(Context context, int sizeDp) {
        super(context);
        // Converts dp to pixels, truncated: 70 dp at density 2.0 gives 140 px, and at density 1.5
        // gives 105 px.
        mSizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
    }

    void setSimpleOnClickListener(final SimpleOnClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null listener is allowed and makes taps do nothing.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mSizePx, mSizePx);
        // The margin on each side is a twentieth of the size: 140 px gives 7 px, so each cell
        // takes 154 px along the strip.
        int margin = mSizePx / 20;
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }
}
