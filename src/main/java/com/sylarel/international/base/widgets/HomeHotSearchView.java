/*
 * Lists hot search words in a single horizontal row. The constructor gives the recycler a
 * horizontal LinearLayoutManager, and each setHomePageConfig call attaches a new HotSearchAdapter
 * built from the given words.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sylarel.international.R;
import com.sylarel.international.adapter.HotSearchAdapter;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.List;

public class HomeHotSearchView extends LinearLayout {
    private Context mContext;
    private RecyclerView hotSearchRecycler;

    public HomeHotSearchView(Context context) {
        this(context, null);
    }

    public HomeHotSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_hot_search, this);
        mContext = context;
        hotSearchRecycler = (RecyclerView) findViewById(R.id.hotSearchRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        hotSearchRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Each call replaces the adapter instead of updating the old one, so the previous words are
     * dropped and the row is bound again from scratch.
     */
    public void setHomePageConfig(List<HomePageConfigV4.HotWords> hotSearchs) {
        hotSearchRecycler.setAdapter(new HotSearchAdapter(mContext, hotSearchs));
    }

}
