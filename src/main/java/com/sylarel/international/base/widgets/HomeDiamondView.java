/*
 * Shows a two-column grid of image tiles built from home page ad entries. The constructor sets up
 * the grid, its spacing, a QuickRecyclerAdapter that loads each tile's picture with Glide, and a
 * tap handler; setHomePageConfig only swaps the adapter's items. A tap logs an analytics event,
 * uploads tracking for the entry and opens its URL, reading the item at the tapped position from
 * the adapter's current list.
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
import com.sylarel.international.base.utils.RecyclerItemClickListener;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDiamondView extends FrameLayout {
    private RecyclerView mRecyclerView;
    private QuickRecyclerAdapter<HomePageConfigV4.lunboAdv> mModuleAdapter;

    public HomeDiamondView(@NonNull Context context) {
        this(context, null);
    }

    public HomeDiamondView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDiamondView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_diamond, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_diamonds);
        // Two columns, vertical, not reversed: five items fill rows of 2, 2 and 1 tiles.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, scroll gestures are handled by an enclosing scrolling parent,
        // and without focus the grid does not take focus inside it.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.requestFocus();
        DividerGridItemDecoration.Builder builder = new DividerGridItemDecoration.Builder(context);

        // The transparent 1dp divider acts only as spacing between tiles; dpToPx converts 1dp to
        // pixels for the screen density, and the result is truncated to int.
        builder.color(R.color.transparent).size((int) ScreenUtils.dpToPx(1f));
        mRecyclerView.addItemDecoration(builder.build());
        if (mModuleAdapter == null || mModuleAdapter.isEmpty()) {
            mModuleAdapter = new QuickRecyclerAdapter<HomePageConfigV4.lunboAdv>(getContext(), new int[]{R.layout.item_diamond_module}) {
                @Override
                protected void convert(BaseViewHolder helper, HomePageConfigV4.lunboAdv item, int position) {
                    AdaptionImageView imageView = (AdaptionImageView) helper.getView(R.id.iv_diamond);
                    // Paths ending in ".gif" in any letter case load as animated GIFs, and every
                    // other picture loads as a static image.
                    if (item.getPic().toUpperCase().endsWith(".GIF")) {
                        Glide.with(HomeDiamondView.this.getContext()).asGif().load(item.getPic()).into(imageView);
                    } else {
                        Glide.with(HomeDiamondView.this.getContext()).load(item.getPic()).into(imageView);
                    }
                }
            };
        }
        mRecyclerView.setAdapter(mModuleAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> map = new HashMap<>();
                // getItem(position) reads the adapter's current list, so after replaceAll a tap
                // maps to the new items.
                map.put("areaId", mModuleAdapter.getItem(position).getAreaId());
                map.put("iid", mModuleAdapter.getItem(position).getId());
                AnalyticsManager.onEvent(getContext(), "homepage_exhibition", map);
                AdvManager.getInstance().uploadTrackInfo(mModuleAdapter.getItem(position).getAreaId(), mModuleAdapter.getItem(position).getId());
                Routers.open(mModuleAdapter.getItem(position).getUrl(), getContext());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Replaces the whole item list; the image loading and tap handler set up in the constructor
     * stay in place.
     */
    public void setHomePageConfig(List<HomePageConfigV4.lunboAdv> diamondModuleItems) {
        mModuleAdapter.replaceAll(diamondModuleItems);
    }
}
