/*
 * Shows a two-column grid of market image tiles built from home page ad entries. The constructor
 * builds the grid with 10dp transparent spacing, an adapter that loads each tile's picture, and a
 * tap handler; setHomePageConfig only swaps the items. GIF pictures go through Glide as
 * animations, and all others go through ImageHelper. A tap logs the "homepage_map" event with the
 * entry's areaId and id, uploads tracking for the entry and opens its URL.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.sylarel.android.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.manager.AdvManager;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.RecyclerItemClickListener;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeYWMarketView extends FrameLayout {
    private RecyclerView mRecyclerView;
    private QuickRecyclerAdapter<HomePageConfigV4.lunboAdv> mModuleAdapter;

    public HomeYWMarketView(@NonNull Context context) {
        this(context, null);
    }

    public HomeYWMarketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeYWMarketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_yiwu_market, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_yiwu_market);
        // Two columns, vertical, not reversed: six entries fill three rows of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling and focus off, the grid neither scrolls on its own nor takes focus
        // inside an enclosing scroll container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.requestFocus();
        DividerGridItemDecoration.Builder builder = new DividerGridItemDecoration.Builder(context);
        // The divider is transparent, so it only adds spacing; 10dp becomes a pixel count for the
        // screen density and is truncated to int.
        builder.color(R.color.transparent).size((int) ScreenUtils.dpToPx(10f));
        mRecyclerView.addItemDecoration(builder.build());
        if (mModuleAdapter == null || mModuleAdapter.isEmpty()) {
            mModuleAdapter = new QuickRecyclerAdapter<HomePageConfigV4.lunboAdv>(getContext(), new int[]{R.layout.item_yiwu_market_module}) {
                @Override
                protected void convert(BaseViewHolder helper, HomePageConfigV4.lunboAdv item, int position) {
                    AdaptionImageView imageView = (AdaptionImageView) helper.getView(R.id.iv_market_bg);
                    // Locale.ROOT makes the case conversion independent of the device language, so
                    // ".gif" matches ".GIF" in every locale. Under a Turkish locale, for example,
                    // a default conversion turns "i" into a dotted capital I.
                    if (item.getPic().toUpperCase(Locale.ROOT).endsWith(".GIF")) {
                        Glide.with(HomeYWMarketView.this.getContext()).asGif().load(item.getPic()).into(imageView);
                    } else {
                        // Non-GIF pictures go to ImageHelper.loadImage with the same drawable
                        // passed twice and 4dp converted to pixels.
                        ImageHelper.loadImage(HomeYWMarketView.this.getContext(), item.getPic(), imageView,
                                R.drawable.pic_yicaibao, R.drawable.pic_yicaibao,
                                (int) ScreenUtils.dpToPx(4f));
                    }
                }
            };
        }
        mRecyclerView.setAdapter(mModuleAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> map = new HashMap<>();
                // The item is read from the adapter at tap time, so a tap follows the list last
                // passed to setHomePageConfig.
                map.put("areaId", mModuleAdapter.getItem(position).getAreaId());
                map.put("iid", mModuleAdapter.getItem(position).getId());
                AnalyticsManager.onEvent(getContext(), "homepage_map", map);
                AdvManager.getInstance().uploadTrackInfo(mModuleAdapter.getItem(position).getAreaId(), mModuleAdapter.getItem(position).getId());
                Routers.open(mModuleAdapter.getItem(position).getUrl(), getContext());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Replaces every item; the adapter, decoration and tap handler from the constructor are kept.
     */
    public void setHomePageConfig(List<HomePageConfigV4.lunboAdv> diamondModuleItems) {
        mModuleAdapter.replaceAll(diamondModuleItems);
    }
}
