/*
 * Shows search results for a word, search type and category id passed in through start, as two
 * pager tabs (all products and stores) with a banner of promoted shops above them. getExtras reads
 * the three values, fills the search box, asks the presenter for the promoted-shop data and posts
 * a PurchaserDoProductSearchEvent. doAction builds both fragments from the same values, wires the
 * pager and tabs, and asks the presenter again. The presenter answers through
 * showProductAdditional, which fills both the banner views and mAdditionalShopList, the list the
 * banner click handler indexes into. onResume and onPause start and stop banner auto-play, and
 * onResume also toggles the login prompt by account state.
 */
package com.sylarel.international.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.BannerLayout;
import com.sylarel.international.base.widgets.FlowIconLayout;
import com.sylarel.international.fragment.PurchaserSearchResultProductFragment;
import com.sylarel.international.fragment.PurchaserSearchResultStoresFragment;
import com.sylarel.international.model.event.PurchaserDoProductSearchEvent;
import com.sylarel.international.model.request.ProductAdditionalRequest;
import com.sylarel.international.model.response.SearchProductAdditional;
import com.sylarel.international.presenter.PurchaserSearchResultContract;
import com.sylarel.international.presenter.PurchaserSearchResultPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PurchaserSearchResultActivity extends BaseActivity<PurchaserSearchResultPresenter>
        implements PurchaserSearchResultContract.View {

    /**
     * Index of the tab selected when the pager is first set up; 0 is the all-products tab,
     * matching the order of mTabHints and mFragments.
     */
    private static final int DEFAULT_SELECTED = 0;

    /**
     * Intent extra keys shared by start and getExtras; if a key is absent, getExtras gets null for
     * the word and 0 for the two ints.
     */
    private static final String KEY_SEARCH_WORD = "KEY_SEARCH_WORD";
    private static final String KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE";
    private static final String KEY_CATE_ID = "KEY_CATE_ID";

    private String mCurrentSearchWord = "";
    private int mCurrentSearchType = 0;
    private int mCurrentCateId = 0;
    /**
     * Tab titles, set in assignViews; index i labels the fragment at index i of mFragments, so
     * both must keep the same order and length.
     */
    private String[] mTabHints;
    private List<Fragment> mFragments = new ArrayList<>(2);
    private int mDefaultTab = DEFAULT_SELECTED;
    /**
     * Scratch holder: each tab setup and each select or unselect callback overwrites it with a
     * holder for the tab being styled, so it never refers to one fixed tab.
     */
    private MyViewHolder mViewHolder;

    private TextView mEditText;
    private RelativeLayout purchaserSearchResultLogin;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BannerLayout mBannerLayout;
    /**
     * Shops currently in the banner, in the same order as the views built from them, so a banner
     * click position is used directly as an index here.
     */
    private List<SearchProductAdditional.Shop> mAdditionalShopList = new ArrayList<>();

    /**
     * Packs the three search values as extras; getExtras reads them back under the same keys.
     */
    public static void start(Context context, String searchWord, int searchType, int cateId) {
        Intent intent = new Intent(context, PurchaserSearchResultActivity.class);
        intent.putExtra(KEY_SEARCH_WORD, searchWord);
        intent.putExtra(KEY_SEARCH_TYPE, searchType);
        intent.putExtra(KEY_CATE_ID, cateId);
        context.startActivity(intent);
    }

    @Override
    public void showProductAdditional(SearchProductAdditional result) {
        // A null or empty shop list hides the banner instead of leaving earlier views on screen.
        if (result.getShops() != null && result.getShops().size() > 0) {
            mBannerLayout.setVisibility(View.VISIBLE);
            // Replaced rather than appended, so indexes still line up with the new banner views
            // when a second response arrives.
            if (!mAdditionalShopList.isEmpty()) {
                mAdditionalShopList.clear();
            }
            mAdditionalShopList.addAll(result.getShops());

            List<View> views = new ArrayList<>();
            int size = result.getShops().size();
            // with exactly two shops the banner views are created twice; the real count is still passed as size
            if (size == 2) {
                for (int i = 0; i < 2; i++) {
                    views.addAll(createBannerViews(result.getShops()));
                }
            } else {
                views.addAll(createBannerViews(result.getShops()));
            }

            mBannerLayout.setViews(views, size, true);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected PurchaserSearchResultPresenter initPresenter() {
        return new PurchaserSearchResultPresenter();
    }

    @Override
    protected void assignViews() {
        // Order here fixes the tab titles: index 0 is all, index 1 is stores, matching the
        // fragment order in doAction.
        mTabHints = new String[]{getResources().getString(R.string.all), getResources().getString(R.string.stores)};
        mEditText = findViewById(R.id.ev_purchaser_search_result);
        purchaserSearchResultLogin = findViewById(R.id.purchaser_search_result_login);
        mTabLayout = findViewById(R.id.purchaser_search_result_tab_layout);
        mViewPager = findViewById(R.id.purchaser_search_result_vp);
        mBannerLayout = findViewById(R.id.banner_layout_search_result);
    }

    @Override
    protected void registerListeners() {
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Any exception thrown while looking up or opening the clicked shop's link is
                    // swallowed, leaving the user on this screen.
                    Routers.open(mAdditionalShopList.get(position).getLink(), mContext);
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.iv_purchaser_search_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaserSearchResultActivity.this.finish();
            }
        });
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search input screen with the current word and closes this one, so a
                // new search replaces this result screen instead of stacking on top of it.
                PurchaserSearchActivity.start(mContext, mCurrentSearchWord);
                finish();
            }
        });
        findViewById(R.id.purchaser_search_result_login_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the analytics event before routing to the login screen through its
                // app-scheme route.
                AnalyticsManager.onEvent(PurchaserSearchResultActivity.this,"homepage_login");
                Routers.open("sylarel://userLogin", PurchaserSearchResultActivity.this);

            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // mEditText is dereferenced below, so this relies on assignViews having already run.
        mCurrentSearchWord = bundle.getString(KEY_SEARCH_WORD);
        mCurrentSearchType = bundle.getInt(KEY_SEARCH_TYPE);
        mCurrentCateId = bundle.getInt(KEY_CATE_ID);

        mEditText.setText(mCurrentSearchWord);

        // Promoted-shop request; its result comes back through showProductAdditional.
        mPresenter.getSearchProductAdditional(new ProductAdditionalRequest(mCurrentSearchWord, mCurrentSearchType, mCurrentCateId));

        PurchaserDoProductSearchEvent productSearchEvent = new PurchaserDoProductSearchEvent();
        productSearchEvent.setmCurrentSearchWord(mCurrentSearchWord);
        productSearchEvent.setmCurrentSearchType(mCurrentSearchType);
        productSearchEvent.setmCurrentCateId(mCurrentCateId);
        // Broadcasts the search parameters on the default EventBus; this activity does not receive
        // it itself, since isRegisterEventBus returns false.
        EventBus.getDefault().post(productSearchEvent);
    }

    @Override
    protected void doAction() {
        // Clearing first keeps exactly two fragments if doAction runs again, so tab index i keeps
        // lining up with mTabHints[i].
        if (mFragments.size() != 0) {
            mFragments.clear();
        }

        mFragments.add(PurchaserSearchResultProductFragment.newInstance(mCurrentSearchWord,
                mCurrentSearchType, mCurrentCateId));
        mFragments.add(PurchaserSearchResultStoresFragment.newInstance(mCurrentSearchWord,
                mCurrentSearchType, mCurrentCateId));
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // With two fragments this gives a limit of 1, so the pager keeps the other tab alive
        // instead of recreating it on each swipe.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setCurrentItem(mDefaultTab);

        // setupWithViewPager creates the tabs from the adapter, so setCustomTabView must come
        // after it for getTabAt to find them.
        mTabLayout.setupWithViewPager(mViewPager);
        setCustomTabView();


        // Issues the same promoted-shop request, built from the same three values as in getExtras.
        ProductAdditionalRequest request = new ProductAdditionalRequest(mCurrentSearchWord, mCurrentSearchType, mCurrentCateId);
        mPresenter.getSearchProductAdditional(request);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchaser_search_result;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-play starts only when the banner reports more than one item; a single item has
        // nothing to rotate to.
        if (mBannerLayout.getItemCount() > 1) {
            mBannerLayout.startAutoPlay();
        }
        // Rechecked on every resume, so the login prompt disappears once the user comes back from
        // logging in.
        if (AccountManager.getInstance().isLogin()){
            purchaserSearchResultLogin.setVisibility(View.GONE);

        }else {
            purchaserSearchResultLogin.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the banner stops rotating while the screen is not in the
        // foreground.
        mBannerLayout.stopAutoPlay();
    }

    /**
     * Inflates one banner view per shop, in list order and without a parent; the caller hands them
     * to the banner.
     */
    private List<View> createBannerViews(List<SearchProductAdditional.Shop> shopList) {
        List<View> views = new ArrayList<>();
        for (SearchProductAdditional.Shop shop : shopList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_purchaser_search_result_banner, null);
            ImageView imageView = view.findViewById(R.id.iv_purchaser_search_result_banner_avatar);
            // ic_empty_person serves as both placeholder and error image; the last argument is 4dp
            // converted to pixels.
            ImageHelper.loadImage(mContext, shop.getHeadPicUrl(), imageView, R.drawable.ic_empty_person, R.drawable.ic_empty_person, (int) ScreenUtils.dpToPx(4));
            TextView itemName = view.findViewById(R.id.tv_purchaser_search_result_banner_shop_name);
            FlowIconLayout flowIconLayout = view.findViewById(R.id.flow_icon_badges_purchaser_search_result_banner);
            TextView itemDescription = view.findViewById(R.id.tv_purchaser_search_result_banner_address);
            TextView mainSell = view.findViewById(R.id.tv_purchaser_search_result_banner_main_sell);

            itemName.setText(shop.getName());
            itemDescription.setText(shop.getAddress());
            mainSell.setText(shop.getMainSell());

            // Badge order is the shop's own badges, then the VIP icon, then the ad icon; a shop
            // with two badges and both icons shows four images, and a null VIP or ad icon is
            // skipped.
            List<BadgesIcon> badgesIconList = new ArrayList<>();
            badgesIconList.addAll(shop.getBadgesIconList());
            if (shop.getVipIcon() != null) {
                badgesIconList.add(shop.getVipIcon());
            }
            if (shop.getAdIcon() != null) {
                badgesIconList.add(shop.getAdIcon());
            }
            flowIconLayout.setImages(badgesIconList);

            views.add(view);
        }
        return views;
    }

    /**
     * Styles the tab at mDefaultTab as selected (16sp, color_FF6B00, indicator visible) and every
     * other tab as unselected (14sp, color_333333, indicator invisible), then keeps that styling
     * in step with later selection changes.
     */
    private void setCustomTabView() {
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.purchaser_search_result_tab_item);
            mViewHolder = new MyViewHolder(tab.getCustomView());
            mViewHolder.tvTabName.setText(mTabHints[i]);
            if (i == mDefaultTab) {
                mViewHolder.tvTabName.setTextSize(16);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_FF6B00));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTabName.setTextSize(14);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // Logs which tab was chosen (position 0 versus any other) and restyles the tab gaining and
        // the tab losing selection, so the selected look follows the current tab.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    AnalyticsManager.onEvent(mContext, "search_result_all");
                } else {
                    AnalyticsManager.onEvent(mContext, "search_result_store");
                }
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(16);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_FF6B00));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(14);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Finds the title and indicator views inside one tab's custom view inflated from
     * purchaser_search_result_tab_item.
     */
    private static class MyViewHolder {

        TextView tvTabName;
        ImageView ivTabIndicator;

        public MyViewHolder(View view) {
            tvTabName = view.findViewById(R.id.tv_search_result_tab_name);
            ivTabIndicator = view.findViewById(R.id.iv_search_result_tab_indicator);
        }
    }

    /**
     * Serves fragments straight from the list it was given, which is the activity's own mFragments
     * object rather than a copy, so changes to that list show up here.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            mFragments = data;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


    }
}
