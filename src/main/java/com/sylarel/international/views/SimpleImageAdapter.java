package com.sylarel.international.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Square pictures of the given size (dp) for the simple picture strips.
 */
class SimpleImageAdapter extends RecyclerView.Adapter<SimpleImageAdapter.Holder> {
    private final Context mContext;
    private final int mSizePx;
    private final List<String> mUrls = new ArrayList<>();
    private SimpleOnClickListener mListener;

    SimpleImageAdapter(Context context, int sizeDp) {
        mContext = context;
        mSizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
    }

    void setSimpleOnClickListener(SimpleOnClickListener listener) {
        mListener = listener;
    }

    void replaceData(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mSizePx, mSizePx);
        int margin = mSizePx / 20;
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageHelper.loadImage(mContext, mUrls.get(position), (ImageView) holder.itemView, R.drawable.img_default, R.drawable.img_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUrls.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
