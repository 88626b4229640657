/*
 * Binds hot-product items into item_home_product rows showing picture, name and price, and opens
 * each item's own link on tap.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.ProdRecmdResponse;

/**
 * 首页爆款产品列表: one row per hot product (picture, name, price); a tap opens the product's link.
 */
public class ProductAdapter extends QuickRecyclerAdapter<ProdRecmdResponse.Prodcmd> {

    public ProductAdapter(Context context) {
        super(context, R.layout.item_home_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProdRecmdResponse.Prodcmd item, int position) {
        ImageView imageView = helper.getView(R.id.product_img);
        // Loaded with no placeholder drawables, unlike the other product lists.
        ImageHelper.loadImage(mContext, item.getPicUrl(), imageView);
        helper.setText(R.id.product_name, item.getName());
        // Unit and price are joined with no space, so "$" and "9.9" give "$9.9".
        helper.setText(R.id.product_price, item.getPriceUnit() + item.getPrice());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is handed to Routers unchanged, unlike the lists that build a
                // productDetail route from an id.
                Routers.open(item.getLink(), mContext);
            }
        });
    }
}
