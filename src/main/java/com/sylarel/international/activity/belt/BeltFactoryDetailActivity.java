/*
 * Shows a factory detail screen with a header of name, badge, years, praise rate, main categories
 * and address, three switchable info panels, a horizontal promotional media strip and a product
 * grid filtered by category labels. The id passed to startActivity is stored as shopId and reused
 * for every presenter request and shop route. requestData runs from doAction and from
 * pull-to-refresh. It asks the presenter for the detail, the categories and the products, and the
 * presenter answers through the View callbacks in this class. The enquiry button asks the
 * presenter for chat info, which leads either to gotoChat or to showNotOpenedChatDialog.
 */
package com.sylarel.international.activity.belt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.adapter.belt.BeltFactoryLabelAdapter;
import com.sylarel.international.adapter.belt.BeltFactoryPicAdapter;
import com.sylarel.international.adapter.belt.BeltFactoryProductAdapter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.utils.CommonUtil;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.base.utils.statusbar.StatusBarUtil;
import com.sylarel.international.base.widgets.banner.DetailBannerBean;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshLayout;
import com.sylarel.international.component.FactoryCooperationComponent;
import com.sylarel.international.component.FactoryOverviewComponent;
import com.sylarel.international.component.FactoryQualificationComponent;
import com.sylarel.international.model.response.belt.FactoryDetailInfo;
import com.sylarel.international.model.response.belt.ProductAtlas;
import com.sylarel.international.model.response.belt.ProductCategory;
import com.sylarel.international.presenter.belt.BeltFactoryDetailContract;
import com.sylarel.international.presenter.belt.BeltFactoryDetailPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Acts as the contract View, so every show* method and refreshComplete here is invoked by
 * BeltFactoryDetailPresenter after its requests finish.
 */
public class BeltFactoryDetailActivity extends BaseActivity<BeltFactoryDetailPresenter>
        implements BeltFactoryDetailContract.View {
    /**
     * Intent extra key shared by startActivity, which writes it, and getExtras, which reads it.
     */
    private static final String KEY_FACTORY_ID = "factoryId";
    /**
     * Tab titles, in the order of the tab positions 0, 1 and 2 that select the overview,
     * cooperation and qualification panels.
     */
    private final String[] tabs = {"Overview", "Cooperation mode", "Qualification"};
    private static final int DEFAULT_SELECTED = 0;
    /**
     * Tab whose indicator and panel are shown before any tab event; setTabLayout reads it once
     * while building the tabs.
     */
    private int mDefaultTab = DEFAULT_SELECTED;

    private PullToRefreshLayout mPullToRefreshLayout;
    private ImageView ivBack;
    private RecyclerView rvPics;
    private TextView tvFactoryName;
    private ImageView ivVipSign;
    private TextView tvFactoryYears;
    private TextView tvFactoryPraise;
    private TextView tvFactoryMain;
    private TextView tvFactoryAddress;
    private TabLayout tabLayout;
    private FactoryOverviewComponent factoryOverview;
    private FactoryCooperationComponent factoryCooperation;
    private FactoryQualificationComponent factoryQualification;
    private TextView tvAllProduct;
    private TextView tvMoreProduct;
    private LinearLayout llEmpty;
    private LinearLayout llContent;
    private RecyclerView rvLabel;
    private RecyclerView rvProduct;
    private TextView tvGotoStore;
    private TextView tvEnquiry;
    private BeltFactoryLabelAdapter productLabelAdapter;
    private BeltFactoryProductAdapter beltProductAdapter;
    private BeltFactoryPicAdapter beltPicAdapter;

    /**
     * Last detail received from the presenter, kept as a field by showFactoryDetail.
     */
    private FactoryDetailInfo factoryInfo;
    /**
     * Starts as an empty string so requests and route strings never concatenate null when no
     * extras arrive; getExtras overwrites it with the factory id extra.
     */
    private String shopId = "";
    /**
     * Scratch holder that is rebuilt for whichever tab is being set up or receiving a tab event;
     * it holds no state between events.
     */
    private MyViewHolder mViewHolder;

    /**
     * Builds the Intent with the factory id under KEY_FACTORY_ID, which getExtras later reads back
     * into shopId.
     */
    public static void startActivity(Context context, String factoryId) {
        Intent starter = new Intent(context, BeltFactoryDetailActivity.class);
        starter.putExtra(KEY_FACTORY_ID, factoryId);
        context.startActivity(starter);
    }

    @Override
    protected BeltFactoryDetailPresenter initPresenter() {
        return new BeltFactoryDetailPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_belt_factory_detail;
    }

    @Override
    protected int setStatusBarType() {
        return STATUS_BAR_LIGHT;
    }

    @Override
    protected void assignViews() {
        // Dark status bar icons pair with the light status bar type returned by setStatusBarType.
        StatusBarUtil.setStatusBarFontIconDark(mActivity, true);
        AnalyticsManager.onEvent(mActivity, "CYD_factory_detail");
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvPics = (RecyclerView) findViewById(R.id.rv_pics);
        tvFactoryName = (TextView) findViewById(R.id.tv_factory_name);
        ivVipSign = (ImageView) findViewById(R.id.iv_factory_sign);
        tvFactoryYears = (TextView) findViewById(R.id.tv_factory_years);
        tvFactoryPraise = (TextView) findViewById(R.id.tv_factory_praise);
        tvFactoryMain = (TextView) findViewById(R.id.tv_factory_main);
        tvFactoryAddress = (TextView) findViewById(R.id.tv_factory_address);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        factoryOverview = (FactoryOverviewComponent) findViewById(R.id.factory_overview);
        factoryCooperation = (FactoryCooperationComponent) findViewById(R.id.factory_cooperation);
        factoryQualification = (FactoryQualificationComponent) findViewById(R.id.factory_qualification);
        tvAllProduct = (TextView) findViewById(R.id.tv_all_product);
        tvMoreProduct = (TextView) findViewById(R.id.tv_more_product);
        llEmpty = (LinearLayout) findViewById(R.id.ll_product_empty);
        llContent = (LinearLayout) findViewById(R.id.ll_product_content);
        rvLabel = (RecyclerView) findViewById(R.id.rv_label);
        rvProduct = (RecyclerView) findViewById(R.id.rv_product);
        tvGotoStore = (TextView) findViewById(R.id.tv_goto_store);
        tvEnquiry = (TextView) findViewById(R.id.tv_enquiry);
        // Tabs and adapters are set up only after every view is bound, because both methods use
        // the bound fields.
        setTabLayout();
        setAdapter();
    }

    /**
     * Creates one tab per title with a custom layout and shows the indicator of mDefaultTab alone.
     * It shows the matching panel and installs a listener that keeps indicator and panel in step
     * with later selections.
     */
    private void setTabLayout() {
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tabAt = tabLayout.getTabAt(i); //注意一定要先添加Tab才能获取上面的布局
            if (tabAt != null) {
                tabAt.setCustomView(R.layout.tab_item_factory);//和tabLayout绑定
                // Wraps the custom view just attached to this tab so its title and indicator can
                // be set.
                mViewHolder = new MyViewHolder(tabAt.getCustomView());
                mViewHolder.tvTabName.setText(tabs[i]);
                // With mDefaultTab at 0, tab 0 gets a visible indicator while tabs 1 and 2 get
                // INVISIBLE, which keeps their space so the titles stay aligned.
                if (i == mDefaultTab) {
                    mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Exactly one of the three panels is VISIBLE and the other two GONE, matching the tab
        // marked above.
        if (mDefaultTab == 0) {
            factoryOverview.setVisibility(View.VISIBLE);
            factoryCooperation.setVisibility(View.GONE);
            factoryQualification.setVisibility(View.GONE);
        } else if (mDefaultTab == 1) {
            factoryCooperation.setVisibility(View.VISIBLE);
            factoryOverview.setVisibility(View.GONE);
            factoryQualification.setVisibility(View.GONE);
        } else if (mDefaultTab == 2) {
            factoryQualification.setVisibility(View.VISIBLE);
            factoryOverview.setVisibility(View.GONE);
            factoryCooperation.setVisibility(View.GONE);
        }
        // The unselect callback hides the old indicator and the select callback shows the new one
        // and swaps panels. Moving from tab 0 to tab 2 thus hides indicator 0, shows indicator 2
        // and makes only the qualification panel visible.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh holder is needed because the event may come from any tab's custom view.
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
                int position = tab.getPosition();
                if (position == 0) {
                    factoryOverview.setVisibility(View.VISIBLE);
                    factoryCooperation.setVisibility(View.GONE);
                    factoryQualification.setVisibility(View.GONE);
                } else if (position == 1) {
                    factoryCooperation.setVisibility(View.VISIBLE);
                    factoryOverview.setVisibility(View.GONE);
                    factoryQualification.setVisibility(View.GONE);
                } else if (position == 2) {
                    factoryQualification.setVisibility(View.VISIBLE);
                    factoryOverview.setVisibility(View.GONE);
                    factoryCooperation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the indicator is hidden here; the panel switch happens in onTabSelected for
                // the newly chosen tab.
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Lookup of the title and indicator views inside one tab_item_factory custom view.
     */
    private static class MyViewHolder {
        TextView tvTabName;
        ImageView ivTabIndicator;

        public MyViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            ivTabIndicator = (ImageView) view.findViewById(R.id.iv_tab_indicator);
        }
    }

    /**
     * Sets up the three lists: pictures and category labels scroll horizontally, and products fill
     * a vertical grid.
     */
    private void setAdapter() {
        beltPicAdapter = new BeltFactoryPicAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvPics.setLayoutManager(manager);
        rvPics.setAdapter(beltPicAdapter);
        productLabelAdapter = new BeltFactoryLabelAdapter(mContext);
        // Tapping a category label asks for products of that category for the current shopId, and
        // the result comes back through showProductAtlas or showAtlasEmptyView.
        productLabelAdapter.setOnCategoryListener(cateId -> mPresenter.getProductAtlas(shopId, cateId));
        LinearLayoutManager labelManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvLabel.setLayoutManager(labelManager);
        rvLabel.setAdapter(productLabelAdapter);
        beltProductAdapter = new BeltFactoryProductAdapter(mContext);
        // Products are laid out three per row.
        GridLayoutManager productManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        rvProduct.setLayoutManager(productManager);
        rvProduct.setAdapter(beltProductAdapter);
    }

    @Override
    protected void registerListeners() {
        // Each click stream keeps the first click in any one-second window, so rapid taps do not
        // open a screen or send a request twice.
        RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        RxView.clicks(tvAllProduct).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The "all" and "more" buttons open the same shop route with tab=1 added, while
                // the store button below omits the tab parameter.
                Routers.open("sylarel://shopDetail?id=" + shopId + "&tab=1", mContext);
            }
        });
        RxView.clicks(tvMoreProduct).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Routers.open("sylarel://shopDetail?id=" + shopId + "&tab=1", mContext);
            }
        });
        RxView.clicks(tvGotoStore).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Routers.open("sylarel://shopDetail?id=" + shopId, mContext);
            }
        });
        RxView.clicks(tvEnquiry).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The presenter replies with gotoChat or showNotOpenedChatDialog.
                mPresenter.getChatUserInfo(shopId);
            }
        });
        // A pull reloads all three data sets, and the presenter ends the spinner through
        // refreshComplete.
        mPullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // When no extras are present, shopId keeps its empty default.
        if (extras != null) {
            shopId = extras.getString(KEY_FACTORY_ID);
        }
    }

    @Override
    protected void doAction() {
        // Initial load, using the shopId that getExtras has set.
        requestData();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showFactoryDetail(final FactoryDetailInfo factoryInfo) {
        // Fills the header, passes the same object to all three panels and rebuilds the media
        // strip.
        this.factoryInfo = factoryInfo;
        tvFactoryName.setText(StrUtils.noNullString(factoryInfo.getFactoryName()));
        // The badge image is loaded only when an icon address exists; otherwise the view is not
        // touched.
        if (StrUtils.isNotEmpty(factoryInfo.getVipIcon())) {
            ImageHelper.loadImage(mContext, factoryInfo.getVipIcon(), ivVipSign);
        }
        if (StrUtils.isNotEmpty(factoryInfo.getMgrPeriod())) {
            tvFactoryYears.setVisibility(View.VISIBLE);
            tvFactoryYears.setText(StrUtils.noNullString(factoryInfo.getMgrPeriod()));
        } else {
            tvFactoryYears.setVisibility(View.GONE);
        }
        if (StrUtils.isNotEmpty(factoryInfo.getPraiseRate())) {
            tvFactoryPraise.setVisibility(View.VISIBLE);
            tvFactoryPraise.setText(StrUtils.noNullString(factoryInfo.getPraiseRate()));
        } else {
            tvFactoryPraise.setVisibility(View.GONE);
        }
        // The main-categories text gets a "Main：" prefix and is hidden when the categories are
        // empty.
        if(StrUtils.isNotEmpty(factoryInfo.getSysCates())){
            tvFactoryMain.setVisibility(View.VISIBLE);
            tvFactoryMain.setText("Main："+StrUtils.noNullString(factoryInfo.getSysCates()));
        }else {
            tvFactoryMain.setVisibility(View.GONE);
        }
        tvFactoryAddress.setText(StrUtils.noNullString(factoryInfo.getFactoryAddress()));
        factoryOverview.setContent(factoryInfo);
        factoryCooperation.setContent(factoryInfo);
        factoryQualification.setContent(factoryInfo);
        // Cleared first so a refresh rebuilds the strip instead of appending to the previous
        // entries.
        picList.clear();
        final List<String> promotionalPicList = factoryInfo.getPromotionalPics();
        // The strip is refilled only when at least one promotional picture exists; with an empty
        // list the adapter keeps whatever it showed before.
        if(promotionalPicList.size()>0){
            // A video adds a leading entry, so with a video and 2 pictures the strip holds 3
            // entries: the video, then picture 0 and picture 1.
            if (!TextUtils.isEmpty(factoryInfo.getPromotionalVideo())) {
                DetailBannerBean detailBannerBean = new DetailBannerBean();
                // The video entry's url is the video address plus a snapshot processing query, so
                // it shows a still frame, while subUrl keeps the plain video address; it gets type
                // 1 and the pictures type 0.
                detailBannerBean.setUrl(factoryInfo.getPromotionalVideo() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_600,m_fast");
                detailBannerBean.setSubUrl(factoryInfo.getPromotionalVideo());
                detailBannerBean.setType(1);
                detailBannerBean.setTitle("");
                picList.add(detailBannerBean);
            }
            for (int i = 0; i < promotionalPicList.size(); i++) {
                DetailBannerBean detailBannerBean = new DetailBannerBean();
                detailBannerBean.setUrl(promotionalPicList.get(i));
                detailBannerBean.setType(0);
                picList.add(detailBannerBean);
            }
            // The adapter is given the full window width before it receives the entries.
            beltPicAdapter.setWidth(CommonUtil.getWindowWidth(this));
            beltPicAdapter.setImagePreview(new BeltFactoryPicAdapter.ImagePreview() {
                @Override
                public void onPreview(int position) {
                    // The preview gets the picture list and the tapped strip position, and that
                    // list does not include the video entry.
                    Routers.openImagePreview(mContext, promotionalPicList, position);
                }
            });
            // Shows the entries collected above.
            beltPicAdapter.replaceAll(picList);
        }
    }

    @Override
    public void showProductCategory(List<ProductCategory> productCategoryList) {
        // Replaces all labels with the received categories.
        productLabelAdapter.replaceAll(productCategoryList);
    }

    @Override
    public void showProductAtlas(List<ProductAtlas> productAtlasList) {
        // A non-empty result shows the product grid and hides the empty placeholder;
        // showAtlasEmptyView does the reverse.
        llContent.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        beltProductAdapter.replaceAll(productAtlasList);
    }

    @Override
    public void showAtlasEmptyView() {
        // Hides the grid and shows the placeholder instead.
        llContent.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshComplete() {
        // The spinner is stopped only when a refresh is running, so calls after the initial load
        // do nothing.
        if (mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void gotoChat(String shopUserId, String shopUserName) {
        // Opens a chat session with the shop user returned by the presenter, passing null for the
        // third argument.
        Routers.openSession(mContext, shopUserId, null, shopUserName);
    }

    @Override
    public void showNotOpenedChatDialog(String message) {
        // The dialog displays the text passed in as message, and its only button dismisses it.
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .create()
                .show();
    }

    /**
     * Sends three independent requests for the same shopId, whose results arrive through separate
     * callbacks.
     */
    private void requestData() {
        mPresenter.getFactoryDetailInfo(shopId);
        mPresenter.getProductCategory(shopId);
        // The first product request uses -1L as the category id, whereas a label tap sends the
        // chosen category's id.
        mPresenter.getProductAtlas(shopId, -1L);
    }

    /**
     * Reused across calls to showFactoryDetail, which clears and refills it.
     */
    private List<DetailBannerBean> picList = new ArrayList<>();
}
