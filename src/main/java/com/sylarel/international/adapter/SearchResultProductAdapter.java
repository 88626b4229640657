/*
 * Shows product search results and puts a fixed request-for-quotation banner at chosen positions
 * in place of a product row. getItemViewType decides, per position, whether the product branch or
 * the banner branch of convert runs. Product rows show picture, name, price, minimum order, a
 * video marker and a promotion marker, and a tap opens the product detail page. A banner tap opens
 * the local purchase-form page with the search word given to setSearchWord.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.bean.Product;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 商品Adapter
 */

public class SearchResultProductAdapter extends QuickRecyclerHeadFootAdapter<Product> {
    /**
     * Read when the banner is tapped, not when it is bound, so a later setSearchWord still reaches
     * banners already shown; it is null if never set.
     */
    private String searchWord;

    public SearchResultProductAdapter(Context context) {
        super(context, new int[]{R.layout.ywt_adapter_search_result_product, R.layout.ywt_adapter_search_result_product_adv});
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * With 20 or fewer items the last position is the banner: for 12 items that is position 11.
     * With more than 20 items, positions 20 and 41 (21 * 2 - 1) are banners: a list of 50 items
     * gets both, and a list of 30 items gets only position 20.
     */
    @Override
    public int getItemViewType(int position) {
        int mod = 20;
        int pange = 21;
        int type = 0;
        if (mData.size() <= 20) {
            if (position == mData.size() - 1) {
                type = 1;
            }
        } else {
            if (position == mod || position == (pange * 2 - 1)) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Product item, int position) {
        // The item at a banner position is not bound; the row shows the banner image instead.
        if (getItemViewType(position) == 0) {
            if (item != null) {
                // The image is requested only for a non-empty URL; otherwise a recycled row's
                // previous picture is cleared.
                if (StrUtils.isNotEmpty(item.getPicUrl())) {
                    ImageHelper.loadImage(mContext, item.getPicUrl(), (ImageView) holder.getView(R.id.product_img));
                } else {
                    Glide.with(mContext).clear((ImageView) holder.getView(R.id.product_img));
                }
                holder.setText(R.id.product_name, StrUtils.noNullString(item.getName()))
                        .setText(R.id.product_price, String.format("%s%s", StrUtils.noNullString(item.getPriceUnit()), StrUtils.noNullString(item.getPrice())))
                        .setText(R.id.product_min_order, String.format("Min.order：%s %s", StrUtils.noNullString(item.getMinOrderQuantity()), StrUtils.noNullString(item.getProdUnit())));
                // Only the exact string "1" shows the video marker; INVISIBLE keeps the marker's
                // space, so the row layout does not shift.
                if (StrUtils.equals("1", item.getVideoTag())) {
                    holder.getView(R.id.product_has_video).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.product_has_video).setVisibility(View.INVISIBLE);
                }
                if (item.getAdIcon() != null && StrUtils.isNotEmpty(item.getAdIcon().getIconUrl())) {
                    // 显示推广标识
                    holder.setVisible(R.id.tv_adv_mark, true);
                } else {
                    holder.setVisible(R.id.tv_adv_mark, false);
                }
                // Taps are throttled to one per second, so a fast double tap opens the detail page
                // once.
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                Routers.open("sylarel://productDetail?id=" + item.getId(), mContext);
                            }
                        });
            }
        } else {
            ImageView productImg = (ImageView) holder.getView(R.id.product_img);
            // The banner layout holds its image under the product_img id.
            productImg.setImageResource(R.drawable.ywt_bmp_rfq_adv);
            RxView.clicks(productImg)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            LocalUrlManager.getInstance().openLocalKeyWordUrl(mContext, LocalUrlType.ycbPurchaseForm.getKey(), searchWord);
                        }
                    });

        }
    }
}
