/*
 * Shows the news entries of a home page config as a marquee. setHomePageConfig inflates one item
 * row per news entry, fills in its label and title, and passes all rows to the UPMarqueeView in a
 * single setViews call. Tapping a row opens that entry's news URL through Routers. Each call
 * builds a new row list, so rows from an earlier config are replaced rather than added to.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.ArrayList;
import java.util.List;

public class HomeBuyNewsView extends FrameLayout {
    private LinearLayout mLlBuynews;
    private UPMarqueeView mUPMarqueeView;

    public HomeBuyNewsView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBuyNewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBuyNewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent adds the layout as a child of this frame, so the
        // findViewById calls below search inside it.
        inflate(context, R.layout.view_home_buynews, this);
        mLlBuynews = (LinearLayout) findViewById(R.id.ll_buynews);
        mUPMarqueeView = (UPMarqueeView) findViewById(R.id.upv_news);
    }

    public void setHomePageConfig(final HomePageConfigV4 mHomePageConfig) {
        List<View> views = new ArrayList<>();
        // A null config, a null news section or an empty news list skips the loop, but setViews
        // still runs with the empty list and clears rows shown before.
        if (mHomePageConfig != null && mHomePageConfig.getYcbBuyNews() != null && mHomePageConfig.getYcbBuyNews().getNews().size() != 0) {
            for (int i = 0; i < mHomePageConfig.getYcbBuyNews().getNews().size(); i++) {
                RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_news, null);
                TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
                TextView tvTitle1 = (TextView) moreView.findViewById(R.id.title_tv1);
                // Copying i into a final local gives each click listener its own index; with three
                // news entries the rows open positions 0, 1 and 2.
                final int position = i;
                moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Routers.open(mHomePageConfig.getYcbBuyNews().getNews().get(position).getNewsUrl(), getContext());
                    }
                });
                tvTitle1.setText(mHomePageConfig.getYcbBuyNews().getNews().get(i).getLabel());
                tv1.setText(mHomePageConfig.getYcbBuyNews().getNews().get(i).getTitle());
                views.add(moreView);
            }
        }
        mUPMarqueeView.setViews(views);
    }
}
