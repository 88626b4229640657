/*
 * Binds image URLs into square, centre-cropped cells of a picture grid, with ClickListAdapter
 * supplying the list and the tap-by-position reporting.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.widgets.SquareImageView;

/**
 * Square pictures of a picture grid (ImageCombinationRelativeLayout); a tap reports the position.
 */
public class ImageCombinationAdapter extends ClickListAdapter<String, ImageCombinationAdapter.Holder> {

    public ImageCombinationAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareImageView imageView = new SquareImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4dp in pixels, truncated by the cast and applied on all four sides: density 1.5 gives 6
        // px, and 2.75 gives 11 px.
        int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        // CENTER_CROP fills the square cell and cuts off whatever part of the picture falls
        // outside it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    protected void bindItem(Holder holder, String url) {
        // img_default is passed for both drawable arguments of ImageHelper.loadImage.
        ImageHelper.loadImage(mContext, url, (ImageView) holder.itemView, R.drawable.img_default, R.drawable.img_default);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
