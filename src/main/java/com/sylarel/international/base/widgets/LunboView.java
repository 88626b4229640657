/*
 * Feeds the home page carousel ads into a BannerLayout. setHomePageConfig collects each ad's
 * picture URL into a reused list and installs a tap handler. The handler logs
 * "homepage_middle_banner", uploads tracking and opens the ad's URL. The list is then passed to
 * the banner with setViewUrls.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.manager.AdvManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunboView extends FrameLayout {

    /**
     * Holds the URLs handed to the banner. It is cleared and refilled on every setHomePageConfig
     * call, so the banner receives the same list object each time.
     */
    private BannerLayout mBannerLayout;
    private List<String> images = new ArrayList<>();

    public LunboView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_lunbo, this);
        mBannerLayout = (BannerLayout) findViewById(R.id.bl_lunbo);
        // The banner's aspect ratio is fixed once here, before any URLs are set.
        mBannerLayout.setAspectRatio(4.69f);
    }

    public LunboView(@NonNull Context context) {
        this(context, null);
    }

    public LunboView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHomePageConfig(final HomePageConfigV4 mHomePageConfig) {
        if (images.size() != 0) {
            images.clear();
        }
        // The loop adds pictures in ad order, so banner position n matches ad n in the tap
        // handler.
        if (mHomePageConfig != null && mHomePageConfig.getLunboAdv() != null && mHomePageConfig.getLunboAdv().size() > 0) {
            for (int i = 0; i < mHomePageConfig.getLunboAdv().size(); i++) {
                images.add(mHomePageConfig.getLunboAdv().get(i).getPic());
            }
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Map<String, String> map =new HashMap<>();
                    // The handler looks up the ad by position in the config passed to this call;
                    // with three ads, a tap at position 2 reports and opens the third ad.
                    map.put("areaId", mHomePageConfig.getLunboAdv().get(position).getAreaId());
                    map.put("iid", mHomePageConfig.getLunboAdv().get(position).getId());
                    AnalyticsManager.onEvent(getContext(), "homepage_middle_banner", map);
                    AdvManager.getInstance().uploadTrackInfo(mHomePageConfig.getLunboAdv().get(position).getAreaId(), mHomePageConfig.getLunboAdv().get(position).getId());
                    Routers.open(mHomePageConfig.getLunboAdv().get(position).getUrl(), getContext());
                }
            });
        } else {
            // With no ads, a single empty URL is passed, so the banner still gets exactly one
            // entry. The click listener of an earlier config is removed on this path.
            images.add("");
            mBannerLayout.setOnBannerItemClickListener(null);
        }

        // Runs on both paths, so the banner always receives a non-empty list.
        mBannerLayout.setViewUrls(images);
    }

}
