/*
 * Binds followed products into item_my_focus_product rows: a picture, a price line, a minimum
 * order line and two click targets. The content block opens the product detail route by id. The
 * delete button only reports the product id and the bound position to the listener. The adapter
 * itself never removes the row, so the listener owns both the deletion and the list update.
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
import com.sylarel.international.model.bean.Product;

/**
 * 我关注的产品: one row per followed product (picture, name, price, minimum order). A swipe to the
 * left shows the delete button, which reports the product through {@link OnItemDeleteListener};
 * a tap on the row opens the product.
 */
public class MyFocusProductAdapter extends QuickRecyclerAdapter<Product> {
    private OnItemDeleteListener mOnItemDeleteListener;

    public MyFocusProductAdapter(Context context) {
        super(context, R.layout.item_my_focus_product);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Product item, final int position) {
        ImageView imageView = holder.getView(R.id.my_focus_product_img);
        ImageHelper.loadImage(mContext, item.getPicUrl(), imageView, R.drawable.img_default, R.drawable.img_default);
        holder.setText(R.id.my_focus_product_name, item.getName());
        // Unit, price and an optional " / unit" suffix: "$", "12.5" and "pcs" give "$12.5 / pcs",
        // and a null or empty product unit gives "$12.5".
        holder.setText(R.id.my_focus_product_price, item.getPriceUnit() + item.getPrice()
                + (item.getProdUnit() == null || item.getProdUnit().isEmpty() ? "" : " / " + item.getProdUnit()));
        // No minimum order gives an empty line; otherwise 100 and "pcs", for example, give "Min.
        // order: 100 pcs".
        holder.setText(R.id.my_focus_product_min_order, item.getMinOrderQuantity() == null ? ""
                : "Min. order: " + item.getMinOrderQuantity() + " " + (item.getProdUnit() == null ? "" : item.getProdUnit()));
        holder.setOnClickListener(R.id.my_focus_product_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("sylarel://productDetail?id=" + item.getId(), mContext);
            }
        });
        holder.setOnClickListener(R.id.my_focus_product_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteListener != null) {
                    // position is the one captured when the row was bound, not read at tap time.
                    mOnItemDeleteListener.onItemDelete(item.getId(), position);
                }
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(String id, int position);
    }
}
