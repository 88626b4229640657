/*
 * Renders each special group as a row holding its title, a horizontally scrolling strip of shop
 * images and a "more" link. Each bind builds a fresh inner adapter for the group's shops. Both
 * kinds of click first log an analytics event tagged with the group's index, then open a route
 * through Routers: a shop's own URL, or the group link with the index appended.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.ShopRecmdResponse;

import java.util.HashMap;
import java.util.Map;

public class SpecialAdapter extends QuickRecyclerAdapter<ShopRecmdResponse.SpecialList> {
    public SpecialAdapter(Context context) {
        // Every outer row inflates this one layout, so there is a single view type.
        super(context, new int[]{R.layout.new_special_item});
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopRecmdResponse.SpecialList item, int position) {
        RecyclerView rvSpecial = holder.getView(R.id.rv_special);
        TextView tvTitle = holder.getView(R.id.tv_special_maintitle);
        TextView tvMore = holder.getView(R.id.tv_special_more);
        tvTitle.setText(item.getTitle());
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A new inner adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous group's shops or scroll setup.
        QuickRecyclerAdapter<ShopRecmdResponse.SpecialList.Shop> adapter = new QuickRecyclerAdapter<ShopRecmdResponse.SpecialList.Shop>
                (mContext, new int[]{R.layout.item_homepage_special}) {
            @Override
            protected void convert(BaseViewHolder holder, final ShopRecmdResponse.SpecialList.Shop itemEntity, final int position) {
                ImageView ivSpecial = holder.getView(R.id.iv_special);
                ivSpecial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        // The outer item is captured from the enclosing convert, so a shop click
                        // reports the index of the group it sits in, not anything from the shop.
                        map.put("subjectId", item.getIndex() + "");
                        map.put("iid", itemEntity.getId());
                        // The event name is 1-based on the inner position: the first shop logs
                        // "homepage_topstores_1", the third "homepage_topstores_3".
                        AnalyticsManager.onEvent(mContext, "homepage_topstores_" + (position + 1), map);
                        Routers.open(itemEntity.getUrl(), mContext);
                    }
                });
                // The thumbnail is requested at 150dp converted to pixels, so its size follows
                // screen density rather than a fixed pixel count.
                String picUrl = ImageHelper.makeThumbImageUrl(itemEntity.getPicUrl(), (int) ScreenUtils.dpToPx(150f));
                ImageHelper.loadImage(mContext, picUrl,
                        ivSpecial, 0, 0, (int) ScreenUtils.dpToPx(4f));
            }
        };
        rvSpecial.setLayoutManager(ms);
        rvSpecial.setFocusableInTouchMode(false);
        rvSpecial.requestFocus();
        rvSpecial.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is attached before replaceAll, so the shops are filled into an adapter the
        // list already observes.
        rvSpecial.setAdapter(adapter);
        adapter.replaceAll(item.getShops());
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("subjectId", item.getIndex() + "");
                AnalyticsManager.onEvent(mContext, "homepage_topstores_more", map);
                // The route is the group link plus "=" and the index: a link "x?subject" with
                // index 3 opens "x?subject=3".
                Routers.open(item.getLink() + "=" + item.getIndex(), mContext);
            }
        });
    }
}
