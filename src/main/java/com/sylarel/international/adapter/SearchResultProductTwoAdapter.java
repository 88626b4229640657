/*
 * Binds product search results in a two-column grid; header and footer handling comes from
 * QuickRecyclerHeadFootAdapter. Each cell shows a thumbnail, name, badges, hot index and price,
 * and a tap anywhere on it opens the product link. Unlike the one-column adapter, no shop name is
 * shown or linked.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.FlowIconLayout;
import com.sylarel.international.base.widgets.RoundCornerImageView;
import com.sylarel.international.model.response.SearchProductResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 产品搜索结果页--产品两列
 */
public class SearchResultProductTwoAdapter extends QuickRecyclerHeadFootAdapter<SearchProductResponse.Products> {

    public SearchResultProductTwoAdapter(Context context) {
        super(context, R.layout.item_purchaser_searchresult_product_column_two);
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
        RoundCornerImageView productPic = helper.getView(R.id.purchaser_search_result_product_pic_column_two);
        TextView productInfo = helper.getView(R.id.purchaser_search_result_product_info_column_two);
        FlowIconLayout productPicSmall = helper.getView(R.id.flow_icon_purchaser_search_result_product_column_two);
        FlowIconLayout productHotIconSmall = helper.getView(R.id.purchaser_search_result_product_hot_column_two_icon);
        TextView productMoneyUnit = helper.getView(R.id.purchaser_search_result_product_price_unit_column_two);
        TextView productMoneySmall = helper.getView(R.id.purchaser_search_result_product_price_column_two);
        TextView productHot = helper.getView(R.id.purchaser_search_result_product_hot_column_two);
        //设置值
        String productPicurl60 = ImageHelper.makeThumbImageUrl(items.getPicUrl(),
                ImageHelper.getThumbResizeWidth(mContext, 2) - 60);
        ImageHelper.loadImage(mContext, productPicurl60, productPic);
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
        productPicSmall.setImages(badgesIcons);
        //热度
        productHotIconSmall.setImages(Arrays.asList(items.getHotIndexIcon()));
        productMoneyUnit.setText(items.getPriceUnit());
        productMoneySmall.setText(items.getPrice());
        productHot.setText(items.getHotIndex());
        //跳转到产品页
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open(items.getLink(), mContext);
            }
        });
    }
}
