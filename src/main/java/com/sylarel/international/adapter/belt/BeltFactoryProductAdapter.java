/*
 * Each ProductAtlas item is bound in convert. Its picture URL goes to ImageHelper with the default
 * image in both placeholder and error slots, and its name is shown with null replaced by a safe
 * string. A row tap routes to a product detail link built from the item id.
 */
package com.sylarel.international.adapter.belt;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.response.belt.ProductAtlas;

/**
 * The factory's product atlas in a grid: picture and name; a tap opens the product.
 */
public class BeltFactoryProductAdapter extends QuickRecyclerAdapter<ProductAtlas> {

    public BeltFactoryProductAdapter(Context context) {
        super(context, R.layout.item_belt_factory_product);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ProductAtlas item, int position) {
        ImageView pic = holder.getView(R.id.iv_belt_product);
        ImageHelper.loadImage(mContext, item.getPicUrl(), pic, R.drawable.img_default, R.drawable.img_default);
        holder.setText(R.id.tv_belt_product_name, StrUtils.noNullString(item.getName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("sylarel://productDetail?id=" + item.getId(), mContext);
            }
        });
    }
}
