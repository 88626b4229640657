/*
 * Binds buyer evaluation entries for a shop-detail page: avatar with a default head image,
 * nickname, creation time, a row of star icons and the evaluation text. The product block of the
 * row layout is hidden on every row. showStartIcon turns the star count and icon URL into the list
 * that the FlowIconLayout draws.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.widgets.FlowIconLayout;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouListResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailEvaluateQiugouAdapter extends QuickRecyclerHeadFootAdapter<ShopDetailEvaluaQiugouListResponse> {

    public ShopDetailEvaluateQiugouAdapter(Context context) {
        super(context, new int[]{R.layout.item_shop_detail_evaluate_trans});
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopDetailEvaluaQiugouListResponse item, int position) {

        ImageView iconView = (ImageView) holder.getView(R.id.iv_shop_detail_eva_icon);
        ImageHelper.loadImage(mContext, item.getIcon(), iconView, R.drawable.img_head_default, R.drawable.img_head_default);

        holder.setText(R.id.tv_shop_detail_eva_nick, item.getNickname());
        holder.setText(R.id.tv_shop_detail_eva_time, item.getCreateTime());

        FlowIconLayout identityLayout = (FlowIconLayout) holder.getView(R.id.tv_shop_detail_eva_idenfy);
        List<BadgesIcon> iconList = showStartIcon(item.getStarNum(), item.getStarIcon());
        identityLayout.setImages(iconList);

        holder.setText(R.id.tv_shop_detail_eva_content, item.getContent());
        holder.setVisible(R.id.ll_shop_detail_eva_product, false);
    }

    /**
     * Builds one 13 by 13 badge per star, all with the same URL. A star count of 3 gives three
     * equal icons; zero or a negative count gives an empty list and no stars.
     */
    private List<BadgesIcon> showStartIcon(int num, String url) {
        List<BadgesIcon> showList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            showList.add(new BadgesIcon(url, 13, 13));
        }
        return showList;
    }
}
