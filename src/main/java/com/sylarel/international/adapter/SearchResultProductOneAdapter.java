/*
 * Binds product search results in a single-column list; header and footer handling comes from
 * QuickRecyclerHeadFootAdapter. Each row shows a thumbnail, name, badges, hot index, price and
 * shop name. Tapping the shop name opens the shop link, and tapping elsewhere on the row opens the
 * product link.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.FlowIconLayout;
import com.sylarel.international.base.widgets.SquareImageView;
import com.sylarel.international.model.response.SearchProductResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 产品搜索结果页--产品一列
 */
public class SearchResultProductOneAdapter extends QuickRecyclerHeadFootAdapter<SearchProductResponse.Products> {

    public SearchResultProductOneAdapter(Context context) {
        super(context, R.layout.item_purchaser_searchresult_product_column_one);
    }

    /**
     * Returns the base adapter's list field itself rather than a copy, so a caller that changes it
     * must also notify the adapter.
     */
    public List<SearchProductResponse.Products> getListDatas() {
        return mData;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchProductResponse.Products items, int position) {
        SquareImageView productPic = helper.getView(R.id.purchaser_search_result_product_pic_column_one);
        TextView productInfo = helper.getView(R.id.purchaser_search_result_product_info_column_one);
        FlowIconLayout productPicIcon = helper.getView(R.id.flow_icon_purchaser_search_result_product_column_one);
        FlowIconLayout hotIndexIcon = helper.getView(R.id.purchaser_search_result_product_hot_column_one_icon);
        TextView productMoneyUtil = helper.getView(R.id.purchaser_search_result_product_price_unit_column_one);
        TextView productMoneyPrice = helper.getView(R.id.purchaser_search_result_product_price_column_one);
        TextView shopName = helper.getView(R.id.purchaser_search_result_product_shop_name_column_one);
        TextView hotIndex = helper.getView(R.id.purchaser_search_result_product_hot_column_one);
        // The thumbnail is requested at 120dp converted to pixels, and img_default is passed in
        // both drawable slots of loadImage.
        String productPicUrl = ImageHelper.makeThumbImageUrl(items.getPicUrl(), (int) ScreenUtils.dpToPx(120f));
        ImageHelper.loadImage(mContext, productPicUrl, productPic, R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(6f));
        productInfo.setText(items.getName());
        //标签
        List<BadgesIcon> badgesIcons = new ArrayList<>();
        if (items.getAdIcon() != null) {
            badgesIcons.add(items.getAdIcon());
        }
        if (items.getSourceIcon() != null) {
            badgesIcons.add(items.getSourceIcon());
        }
        if (items.getVipIcon() != null) {
            badgesIcons.add(items.getVipIcon());
        }
        productPicIcon.setImages(badgesIcons);
        // Arrays.asList wraps the single hot-index icon in a one-element list, with no null check
        // like the one the badge list gets.
        hotIndexIcon.setImages(Arrays.asList(items.getHotIndexIcon()));
        productMoneyUtil.setText(items.getPriceUnit());
        productMoneyPrice.setText(items.getPrice());
        shopName.setText(items.getShopName());
        hotIndex.setText(items.getHotIndex());
        //跳到店铺
        helper.setOnClickListener(R.id.purchaser_search_result_product_shop_name_column_one, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open(items.getShopLink(), mContext);
            }
        });
        //跳转到产品页
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open(items.getLink(), mContext);
            }
        });
    }
}
