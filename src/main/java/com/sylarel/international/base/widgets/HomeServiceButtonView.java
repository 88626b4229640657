/*
 * Shows buyer service shortcuts in a five-column grid, together with a "more" link. The
 * constructor wires the link to log the "c_more" event and start PurchaserHomeChanalActivity, and
 * it attaches a single ServiceItemAdapter. setHomePageConfig supplies the items, the item click
 * listener and whether the link is visible.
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
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.activity.PurchaserHomeChanalActivity;
import com.sylarel.international.adapter.ServiceItemAdapter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.model.response.HomePageConfigV4;

public class HomeServiceButtonView extends FrameLayout {
    private RecyclerView rvServiceItems;
    private ServiceItemAdapter mModuleAdapter;
    private TextView mTvMore;
    private Context mContext;

    public HomeServiceButtonView(@NonNull Context context) {
        this(context, null);
    }

    public HomeServiceButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeServiceButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_servicebtn, this);
        mContext = context;
        mTvMore = (TextView) findViewById(R.id.homepage_bar_more);
        // The link's handler is set once here and stays in place whether or not a later config
        // hides the link.
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "c_more");
                PurchaserHomeChanalActivity.start(mContext);
            }
        });
        rvServiceItems = (RecyclerView) findViewById(R.id.rv_service_items);
        // Five columns, vertical: seven service entries fill one row of five and one row of two.
        rvServiceItems.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
        rvServiceItems.setHasFixedSize(true);
        rvServiceItems.setNestedScrollingEnabled(false);
        rvServiceItems.setFocusableInTouchMode(false);
        rvServiceItems.setFocusable(false);
        rvServiceItems.requestFocus();
        if (mModuleAdapter == null) {
            mModuleAdapter = new ServiceItemAdapter(mContext);
        }
        rvServiceItems.setAdapter(mModuleAdapter);
    }

    public void setHomePageConfig(HomePageConfigV4 config, ServiceItemAdapter.OnItemClickListener listener) {
        // The caller's listener replaces any earlier one on the shared adapter. config is read
        // without a check, so it must be non-null.
        mModuleAdapter.setOnItemClickListener(listener);
        mModuleAdapter.replaceAll(config.getYcbBuyerService());
        // GONE rather than INVISIBLE, so a hidden link also gives up its layout space.
        mTvMore.setVisibility(config.isShowYcbBuyerServiceMore() ? VISIBLE : GONE);
    }
}
