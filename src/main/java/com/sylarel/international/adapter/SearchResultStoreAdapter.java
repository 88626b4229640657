/*
 * Shows shop search results with the same banner placement as the product results: getItemViewType
 * marks the positions that show a request-for-quotation banner instead of a shop. Shop rows show
 * logo, name, main products, optional business-age, staff and area labels, and up to four product
 * thumbnails. Tapping a thumbnail opens that product, and tapping elsewhere on the row opens the
 * shop. A banner tap opens the local purchase-form page with the word from setSearchWord, read at
 * tap time.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.bean.Product;
import com.sylarel.international.model.response.SearchStoreResponse;
import com.sylarel.international.views.SimpleOnClickListener;
import com.sylarel.international.views.SimpleSmallImageRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 商铺Adapter
 */

public class SearchResultStoreAdapter extends QuickRecyclerAdapter<SearchStoreResponse.Shops> {
    /**
     * Passed to the purchase-form page when a banner is tapped; null until setSearchWord is
     * called.
     */
    private String searchWord;

    public SearchResultStoreAdapter(Context context) {
        super(context, new int[]{R.layout.ywt_adapter_search_result_store, R.layout.ywt_adapter_search_result_store_adv});
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * For 8 shops, position 7 is the banner; for 45 shops, positions 20 and 41 are. The rule is
     * the same as in the product results, so both lists place their banners alike.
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
    protected void convert(BaseViewHolder holder, final SearchStoreResponse.Shops shop, final int position) {
        if (getItemViewType(position) == 0) {
            // Debug log of each bound shop position and the list size.
            Log.d("dev_user", "内容： position = " + position + " size = " + mData.size());
            if (shop != null) {
                if (StrUtils.isNotEmpty(shop.getIconUrl())) {
                    ImageView shopImg = (ImageView) holder.getView(R.id.shop_img);
                    ImageHelper.loadImage(mContext, shop.getIconUrl(), 23).into(shopImg);
                } else {
                    // A recycled row drops the logo of the shop it showed before.
                    Glide.with(mContext).clear((ImageView) holder.getView(R.id.shop_img));
                }
                holder.setText(R.id.shop_name, StrUtils.noNullString(shop.getName()))
                        .setText(R.id.shop_main_seller, StrUtils.noNullString(shop.getMainSell()));
                // Each of the three labels is hidden when its value is empty, so a shop with
                // business age "5" and no staff or area data shows only "5 yrs".
                if (StrUtils.isNotEmpty(shop.getBusinessAge())) {
                    holder.setVisible(R.id.shop_year, true);
                    holder.setText(R.id.shop_year, String.format("%s yrs", shop.getBusinessAge()));
                } else {
                    holder.setVisible(R.id.shop_year, false);
                }
                if (StrUtils.isNotEmpty(shop.getEmployeeNum())) {
                    holder.setVisible(R.id.shop_person, true);
                    holder.setText(R.id.shop_person, String.format("%s+staff", shop.getEmployeeNum()));
                } else {
                    holder.setVisible(R.id.shop_person, false);
                }
                if (StrUtils.isNotEmpty(shop.getCompanyArea())) {
                    holder.setVisible(R.id.shop_area, true);
                    holder.setText(R.id.shop_area, String.format("%s+㎡", shop.getCompanyArea()));
                } else {
                    holder.setVisible(R.id.shop_area, false);
                }
                SimpleSmallImageRecyclerView storeProductMainList = (SimpleSmallImageRecyclerView) holder.getView(R.id.rv_prod_img);
                final List<Product> productList = shop.getProducts();
                // Thumbnails are tappable only when the shop has products; otherwise the strip is
                // removed.
                if (productList != null && productList.size() > 0) {
                    storeProductMainList.setTouchAble(true);
                    // The inner position is the thumbnail index. It matches the index in
                    // productList because the thumbnails are the first entries of that list, in
                    // order.
                    storeProductMainList.setSimpleOnClickListener(new SimpleOnClickListener() {
                        @Override
                        public void onClick(int position) {
                            Routers.open("sylarel://productDetail?id=" + productList.get(position).getId(), mContext);
                        }
                    });
                    storeProductMainList.setVisibility(View.VISIBLE);
                    List<String> mProductMainPics = new ArrayList<>();
                    // At most four thumbnails are shown: a shop with 7 products shows pictures for
                    // products 0 to 3.
                    for (int i = 0; i < Math.min(4, productList.size()); i++) {
                        mProductMainPics.add(productList.get(i).getPicUrl());
                    }
                    storeProductMainList.replaceData(mProductMainPics);
                } else {
                    storeProductMainList.setVisibility(View.GONE);
                }
                // Taps are throttled to one per second, so a burst of taps opens the shop page
                // once.
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                Routers.open("sylarel://shopDetail?id=" + shop.getId(), mContext);
                            }
                        });
            }
        } else {
            Log.d("dev_user", "广告： position = " + position + " size = " + mData.size());
            // The banner layout holds its image under the product_img id.
            ImageView productImg = (ImageView) holder.getView(R.id.product_img);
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
