/*
 * Fills one item_inquiry_list row per ForeignInquiry. The product picture is loaded from its URL,
 * and each text field is set from the inquiry, with the shop name and the quantity behind fixed
 * English prefixes.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.response.inquiry.ForeignInquiry;

/**
 * One row per sent inquiry: product picture and name, the shop it went to, the requirement,
 * quantity and send time.
 */
public class InquiryListAdapter extends QuickRecyclerAdapter<ForeignInquiry> {

    public InquiryListAdapter(Context context) {
        super(context, R.layout.item_inquiry_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ForeignInquiry item, int position) {
        ImageView pic = holder.getView(R.id.iv_inquiry_product);
        // img_default is passed for both drawable arguments, as in the other product lists.
        ImageHelper.loadImage(mContext, item.getProdPic(), pic, R.drawable.img_default, R.drawable.img_default);
        // Each text goes through StrUtils.noNullString before it is set or joined to a prefix; for
        // example, a quantity of "500" shows as "Quantity: 500".
        holder.setText(R.id.tv_inquiry_product_name, StrUtils.noNullString(item.getProdName()));
        holder.setText(R.id.tv_inquiry_shop_name, "To: " + StrUtils.noNullString(item.getShopName()));
        holder.setText(R.id.tv_inquiry_content, StrUtils.noNullString(item.getReqContent()));
        holder.setText(R.id.tv_inquiry_quantity, "Quantity: " + StrUtils.noNullString(item.getReqNum()));
        holder.setText(R.id.tv_inquiry_time, StrUtils.noNullString(item.getCreateTime()));
    }
}
