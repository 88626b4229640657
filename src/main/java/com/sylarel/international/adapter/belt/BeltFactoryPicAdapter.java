package com.sylarel.international.adapter.belt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.banner.DetailBannerBean;

/**
 * The factory's promotional banner, scrolled sideways: an optional video (its snapshot with a play
 * mark) first, then the pictures, each as wide as the given width. A tap on a picture asks for
 * the preview at its index among the pictures; a tap on the video opens the video.
 */
public class BeltFactoryPicAdapter extends QuickRecyclerAdapter<DetailBannerBean> {
    private static final int TYPE_VIDEO = 1;
    private int mWidth;
    private ImagePreview mImagePreview;

    public interface ImagePreview {
        void onPreview(int position);
    }

    public BeltFactoryPicAdapter(Context context) {
        super(context, R.layout.item_belt_factory_pic);
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setImagePreview(ImagePreview imagePreview) {
        mImagePreview = imagePreview;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DetailBannerBean item, int position) {
        if (mWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = mWidth;
            holder.itemView.setLayoutParams(params);
        }
        ImageView pic = holder.getView(R.id.iv_belt_pic);
        ImageHelper.loadImage(mContext, item.getUrl(), pic, R.drawable.img_default, R.drawable.img_default);
        final boolean video = item.getType() == TYPE_VIDEO;
        holder.setVisible(R.id.tv_belt_video_play, video);
        // The video entry, when there is one, is always the first; picture indexes skip it.
        final int pictureIndex = !mData.isEmpty() && mData.get(0).getType() == TYPE_VIDEO ? position - 1 : position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video) {
                    Routers.open(item.getSubUrl(), mContext);
                } else if (mImagePreview != null) {
                    mImagePreview.onPreview(pictureIndex);
                }
            }
        });
    }
}
