/*
 * Lists a shop's main products on its detail home page, one row per product with picture, name,
 * price and minimum order. A tap opens the product detail route with the product id. Null items
 * leave their row untouched.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.response.MainProductResponse.MainProduct;

/**
 * 商铺详情首页主营产品Adapter
 */

public class ShopDetailMainProductAdapter extends QuickRecyclerHeadFootAdapter<MainProduct> {
    public ShopDetailMainProductAdapter(Context context) {
        super(context, new int[]{R.layout.item_shop_detail_home_main_product});
    }

    @Override
    protected void convert(BaseViewHolder holder, final MainProduct item, int position) {
        if (item != null) {
            // The image is requested only for a non-empty URL; otherwise a recycled row's
            // previous picture is cleared.
            if (StrUtils.isNotEmpty(item.getPicUrl())) {
                ImageHelper.loadImage(mContext, item.getPicUrl(), (ImageView) holder.getView(R.id.product_img));
            } else {
                Glide.with(mContext).clear((ImageView) holder.getView(R.id.product_img));
            }
            holder.setText(R.id.product_name, StrUtils.noNullString(item.getName()));
            // Unit and price are joined with no space: unit "$" and price "12.5" give "$12.5"; a
            // missing part becomes empty.
            holder.setText(R.id.product_price, String.format("%s%s", StrUtils.noNullString(item.getPriceUnit()), StrUtils.noNullString(item.getPrice())));

            // Quantity and unit are separated by a space, for example "Min.order: 100 pieces".
            holder.setText(R.id.product_min_order, String.format("Min.order: %s %s", StrUtils.noNullString(item.getMinOrderQuantity()), StrUtils.noNullString(item.getProdUnit())));
            // This is a plain click listener, so, unlike the search results, repeated taps are not
            // throttled.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Routers.open("sylarel://productDetail?id=" + item.getId(), mContext);
                }
            });
        }
    }

}
