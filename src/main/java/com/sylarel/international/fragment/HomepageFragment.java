/*
 * Builds the home screen as a RecyclerView whose header holds many section widgets and whose
 * footer is a fixed layout. The presenter first loads a page config, and configSuccess stores it
 * and shows, hides or fills each header section from it. It then asks for recommended products,
 * which come back through replaceDatas or addDatas. A pull refresh reloads the config, while a
 * pull load-more or scrolling to the list end asks for more products. A timestamp kept in
 * preferences under "preTimestamp" links one product request to the next. The account observer
 * added in registerListeners is removed in onDestroyView.
 */
package com.sylarel.international.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarel.international.R;
import com.sylarel.international.activity.PurchaserSearchActivity;
import com.sylarel.international.adapter.HomepageAdapter;
import com.sylarel.international.adapter.ServiceItemAdapter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseListFragment;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.AdvManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.BannerLayout;
import com.sylarel.international.base.widgets.HeaderSpaceItemGridDecoration;
import com.sylarel.international.base.widgets.HomeBuyNewsView;
import com.sylarel.international.base.widgets.HomeDiamondView;
import com.sylarel.international.base.widgets.HomeHotSearchView;
import com.sylarel.international.base.widgets.HomeProductView;
import com.sylarel.international.base.widgets.HomeServiceButtonView;
import com.sylarel.international.base.widgets.HomeSpecialView;
import com.sylarel.international.base.widgets.HomeYWMarketView;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.LunboView;
import com.sylarel.international.base.widgets.PurchaserLinearLayoutManager;
import com.sylarel.international.base.widgets.fab.FloatingUpButton;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshLayout;
import com.sylarel.international.model.request.HomeConfigRequest;
import com.sylarel.international.model.response.HomePageConfigV4;
import com.sylarel.international.model.response.ProdRecmdResponse;
import com.sylarel.international.model.response.RecommendProductListResponse;
import com.sylarel.international.model.response.ShopRecmdResponse;
import com.sylarel.international.presenter.HomepageFragmentContract;
import com.sylarel.international.presenter.HomepageFragmentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The generic list adapter from createAdapter is not used here; the list is driven by mAdapter,
 * built in assignViews, which takes whole RecommendProductListResponse objects.
 */
public class HomepageFragment extends BaseListFragment<RecommendProductListResponse, HomepageFragmentPresenter>
        implements HomepageFragmentContract.View, View.OnClickListener, Observer {

    /**
     * These hold the same values as the Activity result codes for success and cancel.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;

    private HomeHotSearchView mHomeHotSearchView;
    private BannerLayout mBannerLayout;
    private TextView mTvBar;
    private HomepageAdapter mAdapter;
    private RecyclerView mRecycler;
    private RelativeLayout mWholeBg;

    /**
     * Null until the first non-null config arrives, and handleHeadViewDisplay does nothing while
     * it is null. Banner clicks read it at click time, so after a refresh a click is resolved
     * against the newest config.
     */
    private HomePageConfigV4 mHomePageConfig;
    private PullToRefreshLayout mPullToRefreshLayout;
    private LoadingLayout mLoadingLayout;

    private HomeServiceButtonView mHomeServiceButtonView;
    private HomeBuyNewsView mHomeBuyNewsView;
    private HomeDiamondView mHomeDiamondView;
    private LunboView mLunboView;
    private HomeYWMarketView mHomeYWMarketView;
    private HomeSpecialView mHomeSpecialView;
    private HomeProductView mHomeProductView;
    private FloatingUpButton homepageFloatUp;

    /**
     * One request object is reused for every config load; nothing in this class changes it.
     */
    private HomeConfigRequest mRequest = new HomeConfigRequest();
    /**
     * Written by onScrolled and read when scrolling stops, so a load-more fires only after a
     * scroll that ends at the last item.
     */
    private boolean mLastItemVisible = false;
    private RelativeLayout homepageLogin;
    private TextView homepageLoginNow;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected HomepageFragmentPresenter initPresenter() {
        return new HomepageFragmentPresenter();
    }


    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews(View view) {
        mWholeBg = (RelativeLayout) view.findViewById(R.id.rl_purchaser_home);
        mTvBar = (TextView) view.findViewById(R.id.tv_pucharser_search_bar);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        mRecycler = (RecyclerView) view.findViewById(R.id.rl_recycler);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.layout_loading);
        homepageFloatUp = (FloatingUpButton) view.findViewById(R.id.homepage_float_up);
        // The button is attached to the list before it is hidden so that it starts hidden and then
        // follows the list's scrolling.
        homepageFloatUp.attachToRecyclerView(mRecycler);
        homepageFloatUp.hide(true);
        homepageLogin = (RelativeLayout) view.findViewById(R.id.homepage_login);
        homepageLoginNow = (TextView) view.findViewById(R.id.homepage_login_now);
        // Retry runs a full refresh, which shows the loading overlay again.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        // The adapter must exist before initFootView and initHeaderView run, because both install
        // their views on it.
        mAdapter = new HomepageAdapter(getContext());
        final PurchaserLinearLayoutManager layoutManager = new PurchaserLinearLayoutManager(getContext(), 2);
        mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new HeaderSpaceItemGridDecoration((int) ScreenUtils.dpToPx(5f)));
        initFootView(mRecycler);
        // The header fields found here must be set before handleHeadViewDisplay runs, since it
        // uses them without null checks for most sections.
        initHeaderView(mRecycler);
        mRecycler.setFocusableInTouchMode(false);
        mRecycler.requestFocus();
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 items, 8 on screen and the last visible at position 19, the
                // check 19 >= 19 and 20 > 8 holds, so the flag is true. If all 8 items fit on
                // screen, 8 > 8 fails, so a list that cannot scroll never triggers a load.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                mLastItemVisible = layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                        && layoutManager.getItemCount() > layoutManager.getChildCount();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastItemVisible) {
                    // Unlike onLoadMore, this passes the stored timestamp from the last config
                    // load rather than empty strings.
                    mPresenter.getRecommendProductList(false, PreferencesUtils.getString(getContext(), "preTimestamp"), "");
                }
            }
        });
        // Set once here and never changed in this class, so pull load-more stays enabled.
        mPullToRefreshLayout.setHasMoreItems(true);
        mPullToRefreshLayout.setEnabled(true);
        mPullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads the config without showing the loading overlay, because
                // the pull indicator already shows progress.
                mPresenter.getHomeConfig(mRequest, true);
            }

            @Override
            public void onLoadMore() {
                mPresenter.getRecommendProductList(false, "", "");
            }
        });
        homepageLoginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(getActivity(), "homepage_login");
                Routers.open("sylarel://userLogin", getContext());
            }
        });
        homepageFloatUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycler.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected void registerListeners() {
        mTvBar.setOnClickListener(this);
        // Paired with removeObserver in onDestroyView. Because update is empty, account changes do
        // nothing here, and onResume updates the login banner instead.
        AccountManager.getInstance().addObserver(this);
    }

    @Override
    protected void requestData(boolean refresh) {
        // The full-screen loading overlay is shown only for a refresh, not for a later page.
        if (refresh) {
            mLoadingLayout.showLoading();
        }
        mPresenter.getHomeConfig(mRequest, refresh);
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {
        // Logs the entry event and then runs a full refresh load.
        AnalyticsManager.onEvent(getActivity(), "homepage_enter");
        requestData(true);
    }

    @Override
    public void onDestroyView() {
        // Removing the observer before super stops the account singleton from holding this
        // fragment after its views are gone.
        AccountManager.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    protected QuickRecyclerAdapter<RecommendProductListResponse> createAdapter() {
        // Returns null because mAdapter, not the base class adapter, backs the list.
        return null;
    }

    private void initFootView(RecyclerView parent) {
        // Inflated with the list as parent but not attached, so the inflated view gets the list's
        // layout params and the adapter places it.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_fragment_purchaser, parent, false);
        mAdapter.setFooterView(footView);
    }

    private void initHeaderView(RecyclerView parent) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_purchaser, parent, false);
        mAdapter.setHeaderView(headerView);
        mHomeHotSearchView = (HomeHotSearchView) headerView.findViewById(R.id.header_hot_search);
        mBannerLayout = (BannerLayout) headerView.findViewById(R.id.header_banner);
        mHomeServiceButtonView = (HomeServiceButtonView) headerView.findViewById(R.id.v_service);
        mHomeBuyNewsView = (HomeBuyNewsView) headerView.findViewById(R.id.v_buynews);
        mHomeDiamondView = (HomeDiamondView) headerView.findViewById(R.id.v_diamond);
        mLunboView = (LunboView) headerView.findViewById(R.id.v_lunbo);
        mHomeYWMarketView = (HomeYWMarketView) headerView.findViewById(R.id.v_yiwu_market);
        mHomeSpecialView = (HomeSpecialView) headerView.findViewById(R.id.v_special);
        mHomeProductView = (HomeProductView) headerView.findViewById(R.id.v_product);
        // Resets the list to the top after the header is installed.
        mRecycler.scrollTo(0, 0);
    }

    /**
     * Applies the same rule to each section: it is hidden when its data is null or empty, and
     * otherwise shown and filled. The shop and product sections are shown here but filled only
     * when their own presenter calls return to getSuccessRecmd and getSuccessProdRecmd, which may
     * hide them again.
     */
    public void handleHeadViewDisplay() {
        if (mHomePageConfig == null) {
            return;
        }

        List<HomePageConfigV4.HotWords> hotSearchWords = mHomePageConfig.getHotSearchWords();
        if (hotSearchWords == null || hotSearchWords.size() == 0) {
            mHomeHotSearchView.setVisibility(View.GONE);
        } else {
            mHomeHotSearchView.setVisibility(View.VISIBLE);
            mHomeHotSearchView.setHomePageConfig(hotSearchWords); // 热搜产品
        }

        // 背景
        List<HomePageConfigV4.TopBgBean> bgView = mHomePageConfig.getBgView();
        // Needs at least two entries: the first image goes to the whole page and the second to the
        // hot-search area. With fewer entries the earlier backgrounds stay.
        if (bgView != null && bgView.size() > 1) {
            displayCustomBackground(bgView.get(0).getPic(), bgView.get(1).getPic());
        }

        // banner广告
        if (mHomePageConfig.getAdvInfo() != null && mHomePageConfig.getAdvInfo().size() != 0) {
            mBannerLayout.setVisibility(View.VISIBLE);
            List<String> imgs = new ArrayList<>();
            if (mHomePageConfig != null && mHomePageConfig.getAdvInfo() != null && mHomePageConfig.getAdvInfo().size() > 0) {
                // One URL per ad in the same order, so a banner position indexes getAdvInfo
                // directly in the click listener.
                for (int i = 0; i < mHomePageConfig.getAdvInfo().size(); i++) {
                    imgs.add(mHomePageConfig.getAdvInfo().get(i).getPic());
                }
                mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Map<String, String> map = new HashMap<>();
                        map.put("areaId", mHomePageConfig.getAdvInfo().get(position).getAreaId());
                        map.put("iid", mHomePageConfig.getAdvInfo().get(position).getId());
                        AnalyticsManager.onEvent(getActivity(), "homepage_top_banner", map);
                        // Reports the click with the clicked ad's id, along with the analytics
                        // event logged above.
                        AdvManager.getInstance().uploadTrackInfo(String.valueOf(7010), mHomePageConfig.getAdvInfo().get(position).getId());
                        Routers.open(mHomePageConfig.getAdvInfo().get(position).getUrl(), getActivity());
                    }
                });
            } else {
                imgs.add("");
            }
            mBannerLayout.setAspectRatio(3.0f);
            mBannerLayout.setViewUrls(imgs);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }

        // 服务
        if (mHomePageConfig.getYcbBuyerService() == null || mHomePageConfig.getYcbBuyerService().size() == 0) {
            mHomeServiceButtonView.setVisibility(View.GONE);
        } else {
            if (mHomeServiceButtonView != null) {
                mHomeServiceButtonView.setVisibility(View.VISIBLE);
                mHomeServiceButtonView.setHomePageConfig(mHomePageConfig, new ServiceItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, HomePageConfigV4.ServiceItemBean itemBean) {
                        if (itemBean.getSideMarkType() == 3) { // mark=3需要记录
                            mPresenter.flushSubscribe(itemBean.getName());
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("alias", itemBean.getDesc());
                        AnalyticsManager.onEvent(getActivity(), "homepage_navigation", map);
                        // Opens the item's own link when it needs no login or the user is logged
                        // in. Otherwise it opens the login page.
                        if (!itemBean.isNeedLogin() || AccountManager.getInstance().isLogin()) {
                            Routers.open(itemBean.getUrl(), mContext);
                        } else {
                            Routers.open("sylarel://userLogin", mContext);
                        }
                    }
                });
            }
        }

        // 采购资讯
        if (mHomePageConfig.getYcbBuyNews() == null || mHomePageConfig.getYcbBuyNews().getNews().size() == 0) {
            mHomeBuyNewsView.setVisibility(View.GONE);
        } else {
            if (mHomeBuyNewsView != null) {
                mHomeBuyNewsView.setVisibility(View.VISIBLE);
                mHomeBuyNewsView.setHomePageConfig(mHomePageConfig);
            }
        }

        // 钻石广告
        List<HomePageConfigV4.lunboAdv> diamondAdv = mHomePageConfig.getDiamondAdv();
        if (diamondAdv == null || diamondAdv.size() == 0) {
            mHomeDiamondView.setVisibility(View.GONE);
        } else {
            mHomeDiamondView.setVisibility(View.VISIBLE);
            mHomeDiamondView.setHomePageConfig(diamondAdv);
        }

        // 轮播广告
        if (mHomePageConfig.getLunboAdv() == null || mHomePageConfig.getLunboAdv().size() == 0) {
            mLunboView.setVisibility(View.GONE);
        } else {
            mLunboView.setVisibility(View.VISIBLE);
            mLunboView.setHomePageConfig(mHomePageConfig);
        }

        // 市场广告
        List<HomePageConfigV4.lunboAdv> scdhAdv = mHomePageConfig.getScdhAdv();
        if (scdhAdv == null || scdhAdv.size() == 0) {
            mHomeYWMarketView.setVisibility(View.GONE);
        } else {
            mHomeYWMarketView.setVisibility(View.VISIBLE);
            mHomeYWMarketView.setHomePageConfig(scdhAdv);
        }

        //了解商铺
        if (mHomePageConfig.getShopSpecial() == null || mHomePageConfig.getShopSpecial().equals("0")) {
            mHomeSpecialView.setVisibility(View.GONE);
        } else {
            mHomeSpecialView.setVisibility(View.VISIBLE);
            mPresenter.getRecmd();
        }

        //爆款产品
        if (mHomePageConfig.getProductSpecial() == null || mHomePageConfig.getProductSpecial().equals("0")) {
            mHomeProductView.setVisibility(View.GONE);
        } else {
            mHomeProductView.setVisibility(View.VISIBLE);
            mPresenter.getProdRecmd();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pucharser_search_bar) {
            AnalyticsManager.onEvent(getActivity(), "homepage_search");
            PurchaserSearchActivity.start(getContext());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reloads everything with the loading overlay. The presenter check
        // skips this if the fragment is shown before its presenter exists.
        if (mPresenter != null && !hidden) {
            requestData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getFailed(String message) {
        // Shows the error state with its retry button and stops any running pull indicator.
        mLoadingLayout.showError();
        onRefreshComplete();
    }

    @Override
    public void configSuccess(HomePageConfigV4 config, boolean refresh) {
        // A null config shows the empty state, and the previous config and header stay as they
        // were.
        if (config == null) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            mHomePageConfig = config;
            handleHeadViewDisplay();
            // The new timestamp is sent along with the stored one and then stored for next time.
            // Example: stored "1000", now "2000" gives getRecommendProductList(true, "2000",
            // "1000"), and the stored value becomes "2000", which the next scroll-end load then
            // sends.
            String timestamp = getTime();
            mPresenter.getRecommendProductList(true, timestamp, PreferencesUtils.getString(getContext(), "preTimestamp"));
            PreferencesUtils.putString(getContext(), "preTimestamp", timestamp);
            // Redraws the list so the header changes made above appear.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSuccessRecmd(ShopRecmdResponse response) {
        // An empty or null reply hides the shop section that handleHeadViewDisplay made visible.
        if (response == null || response.getSpecial() == null || response.getSpecial().size() <= 0) {
            mHomeSpecialView.setVisibility(View.GONE);
        } else {
            mHomeSpecialView.setVisibility(View.VISIBLE);
            mHomeSpecialView.setHomePageConfig(response);
        }
    }

    @Override
    public void getSuccessProdRecmd(ProdRecmdResponse response) {
        // Same as the shop reply: with no products the section is hidden again.
        if (response == null || response.getProdcmds() == null || response.getProdcmds().size() <= 0) {
            mHomeProductView.setVisibility(View.GONE);
        } else {
            mHomeProductView.setVisibility(View.VISIBLE);
            mHomeProductView.setHomePageConfig(response);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay is stopped while paused and started again in onResume.
        mBannerLayout.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay starts only when there is more than one banner to cycle and the fragment is not
        // hidden.
        if (mBannerLayout.getItemCount() > 1 && !isHidden()) {
            mBannerLayout.startAutoPlay();
        }
        // Checked on every resume because account notifications are ignored, so the login prompt
        // reflects the state on return from login.
        if (AccountManager.getInstance().isLogin()) {
            homepageLogin.setVisibility(View.GONE);
        } else {
            homepageLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshLayout.setRefreshing(false);
    }

    public String getTime() {
        // Milliseconds since the epoch as a decimal string, the value stored under "preTimestamp".
        return System.currentTimeMillis() + "";
    }

    @Override
    public void replaceDatas(RecommendProductListResponse response) {
        // Replaces the whole product list, as opposed to addDatas, which appends a page.
        mAdapter.replaceAll(response);
    }

    @Override
    public void addDatas(RecommendProductListResponse response) {
        mAdapter.addAll(response);
    }

    /**
     * Starts two separate asynchronous loads with the same crop and no-animation options. Each
     * callback sets its background when the image arrives, so the two can finish in either order.
     */
    private void displayCustomBackground(String pic, String pic2) {
        RequestOptions options = new RequestOptions()
                .dontAnimate().centerCrop();//禁用动画
        RequestOptions options2 = new RequestOptions()
                .dontAnimate().centerCrop();//禁用动画

        Glide.with(mContext).load(pic).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mWholeBg.setBackground(resource);
            }
        });
        Glide.with(mContext).load(pic2).apply(options2).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mHomeHotSearchView.setBackground(resource);
            }
        });
    }
}
