/*
 * Turns each Product into a card in the item_homepage_like template and opens the product detail
 * route on tap. QuickRecyclerHeadFootAdapter handles the head and foot views.
 */
package com.sylarel.international.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.bean.Product;

/**
 * 为你推荐 (just for you): product cards in the recommendation template item_homepage_like,
 * picture, name and price; a tap opens the product. A head view may come first.
 */
public class JustForYouAdapter extends QuickRecyclerHeadFootAdapter<Product> {

    public JustForYouAdapter(Activity activity) {
        super(activity, R.layout.item_homepage_like);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Product item, int position) {
        // The template also carries the iv_recmom_ad view. Both visibilities are set on every
        // bind, so a recycled row never keeps the other state.
        holder.setVisible(R.id.iv_recmom_ad, false);
        holder.setVisible(R.id.ll_product_whole, true);
        ImageView pic = holder.getView(R.id.pic_small);
        ImageHelper.loadImage(mContext, item.getPicUrl(), pic, R.drawable.img_default, R.drawable.img_default);
        holder.setText(R.id.product_info_small, StrUtils.noNullString(item.getName()));
        holder.setText(R.id.product_money_small_unit, StrUtils.noNullString(item.getPriceUnit()));
        holder.setText(R.id.product_money_small_price, StrUtils.noNullString(item.getPrice()));
        holder.setOnClickListener(R.id.ll_product_whole, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("sylarel://productDetail?id=" + item.getId(), mContext);
            }
        });
    }
}
