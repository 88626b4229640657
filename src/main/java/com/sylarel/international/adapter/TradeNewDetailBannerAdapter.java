/*
 * Supplies banner pages as full-height image views, one per DetailBannerBean. A page of type 0
 * loads its url, and any other type loads its subUrl. Taps are reported by position through
 * BannerClickImpl. Data is only ever appended, by addDatas, and setNeedReStart rebinds a single
 * page of non-zero type when the banner lands on it.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.widgets.banner.DetailBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the order detail banner (BannerPager): one picture per page (a video page shows its
 * cover); a tap reports the page position.
 */
public class TradeNewDetailBannerAdapter extends RecyclerView.Adapter<TradeNewDetailBannerAdapter.Holder> {

    public interface BannerClickImpl {
        void bannerClick(int position);
    }

    private final Context mContext;
    private final List<DetailBannerBean> mDatas = new ArrayList<>();
    /**
     * Read only when a holder is created, so setVideoWidth must be called before the banner first
     * lays out pages; holders made earlier keep the old width.
     */
    private int mVideoWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private BannerClickImpl mBannerClickImpl;

    public TradeNewDetailBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Width of each page in pixels (the banner shows one page at a time).
     */
    public void setVideoWidth(int width) {
        mVideoWidth = width;
    }

    public void addDatas(List<DetailBannerBean> datas) {
        // A null list is ignored. Repeated calls append, so the same list given twice shows its
        // pages twice.
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * The page at this index was just scrolled to; a video page is shown again from its start.
     */
    public void setNeedReStart(int index) {
        // Out-of-range indexes and type 0 pages are ignored. Otherwise notifyItemChanged makes
        // RecyclerView bind that page again, which reloads its subUrl image.
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getType() != 0) {
            notifyItemChanged(index);
        }
    }

    public void setBannerClickImpl(BannerClickImpl bannerClickImpl) {
        mBannerClickImpl = bannerClickImpl;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(mVideoWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER shows the whole picture inside the page and leaves empty bands where the
        // aspect ratios differ.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DetailBannerBean bean = mDatas.get(position);
        String url = bean.getType() == 0 ? bean.getUrl() : bean.getSubUrl();
        ImageHelper.loadImage(mContext, url, (ImageView) holder.itemView, R.drawable.img_default, R.drawable.img_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickImpl != null) {
                    // The position is read at tap time, so it is RecyclerView.NO_POSITION (-1) if
                    // the page has left the adapter.
                    mBannerClickImpl.bannerClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
