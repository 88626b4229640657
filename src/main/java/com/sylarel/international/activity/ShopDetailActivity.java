/*
 * Shop detail screen. getExtras reads the shop id and a text tab index clamped to 0..3. doAction
 * asks the presenter for the shop. On success showShopInfo puts the card fragment on top, builds a
 * four-page pager linked both ways to the tab bar, and jumps to the chosen tab. On failure the
 * loading layout shows an error with a retry. A ShopDetailGotoProductFragmentEvent received on the
 * main thread switches to the products page.
 */
package com.sylarel.international.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.fragment.ShopDetailEvaluateFragment;
import com.sylarel.international.fragment.ShopDetailHomeFragment;
import com.sylarel.international.fragment.ShopDetailInfoCardFragment;
import com.sylarel.international.fragment.ShopDetailInfoFragment;
import com.sylarel.international.fragment.ShopDetailProductFragment;
import com.sylarel.international.model.event.ShopDetailGotoProductFragmentEvent;
import com.sylarel.international.model.response.ShopDetailInfoResponse;
import com.sylarel.international.presenter.ShopDetailContract;
import com.sylarel.international.presenter.ShopDetailPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺详情 (sylarel://shopDetail?id=&tab=): the shop card on top and the pages home (tab 0), all
 * products (tab 1), evaluations (tab 2) and info (tab 3).
 */
public class ShopDetailActivity extends BaseActivity<ShopDetailPresenter> implements ShopDetailContract.View {
    /**
     * Also the query parameter names of the scheme URL, whose values arrive as strings.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TAB = "tab";

    /**
     * These values double as pager positions in the adapter's getItem, so their order must match
     * the pages.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_PRODUCT = 1;
    public static final int TAB_EVALUATE = 2;
    public static final int TAB_INFO = 3;

    private LoadingLayout mLoadingLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String mShopId;
    /**
     * Starting page; getExtras always leaves it between TAB_HOME and TAB_INFO.
     */
    private int mTab = TAB_HOME;

    /**
     * The tab is passed as a String because getExtras reads it with getString, the same form a
     * scheme URL supplies.
     */
    public static void start(Context context, String shopId, String tab) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra(EXTRA_ID, shopId);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected ShopDetailPresenter initPresenter() {
        return new ShopDetailPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed for onGotoProductFragment to receive events.
        return true;
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.layout_loading);
        mTabLayout = findViewById(R.id.tl_shop_detail);
        mViewPager = findViewById(R.id.vp_shop_detail);
        // A limit of 3 keeps all four pages alive on either side of the current one, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_shop_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats doAction's steps.
                mLoadingLayout.showLoading();
                mPresenter.getShopInfo(mShopId);
            }
        });
        // The two listeners link tab bar and pager both ways: a tab tap moves the pager and a
        // swipe moves the tab highlight.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }

    @Override
    protected void getExtras(Bundle extras) {
        mShopId = extras.getString(EXTRA_ID, "");
        try {
            // The tab comes as text; a non-number falls back to home. For example "2" gives
            // evaluations and "abc" gives 0.
            mTab = Integer.parseInt(extras.getString(EXTRA_TAB, "0"));
        } catch (NumberFormatException e) {
            mTab = TAB_HOME;
        }
        // Out-of-range numbers also fall back to home, e.g. "7" or "-1" both give 0.
        if (mTab < TAB_HOME || mTab > TAB_INFO) {
            mTab = TAB_HOME;
        }
    }

    @Override
    protected void doAction() {
        mLoadingLayout.showLoading();
        mPresenter.getShopInfo(mShopId);
    }

    @Override
    public void showShopInfo(final ShopDetailInfoResponse info) {
        mLoadingLayout.showContent();
        // commitAllowingStateLoss lets the card be placed even if the response arrives after the
        // activity's state was saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_shop_detail_card, ShopDetailInfoCardFragment.newInstance(info))
                .commitAllowingStateLoss();
        // The adapter is created only once shop info is in hand, because the info page needs info.
        // Pages are made lazily through getItem.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case TAB_PRODUCT:
                        return ShopDetailProductFragment.newInstance(mShopId);
                    case TAB_EVALUATE:
                        return ShopDetailEvaluateFragment.newInstance(mShopId);
                    case TAB_INFO:
                        return ShopDetailInfoFragment.newInstance(mShopId, info);
                    default:
                        // The default branch serves position 0 and any unexpected position; the
                        // second argument is an empty string.
                        return ShopDetailHomeFragment.newInstance(mShopId, "");
                }
            }

            @Override
            public int getCount() {
                // Must stay one more than TAB_INFO, or the last tab has no page.
                return 4;
            }
        });
        // Jumps without animation to the tab chosen from the extras.
        mViewPager.setCurrentItem(mTab, false);
    }

    @Override
    public void showShopInfoError() {
        mLoadingLayout.showError();
    }

    /**
     * The home page's empty state ("all products") switches to the products page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoProductFragment(ShopDetailGotoProductFragmentEvent event) {
        // Unlike the jump in showShopInfo, this uses setCurrentItem's default smooth scroll.
        mViewPager.setCurrentItem(TAB_PRODUCT);
    }
}
