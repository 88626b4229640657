/*
 * Shows product search results for a search word, search type and category id, loads them page by
 * page through SearchResultProductPresenter, and shows them in a one- or two-column list. The
 * fields hold the current search and every filter, sort, popularity and authentication choice.
 * Each trigger (first load, load more, retry, sort menu, popularity button, filter popup, search
 * event) goes through bundleRequestParams, which copies those fields into one reused request
 * before calling the presenter. The presenter answers through the View callbacks, and replaceData
 * and addData pick the adapter that matches the grid span count. assignViews must run before
 * getExtras and registerListeners, because both use views that it looks up.
 */
package com.sylarel.international.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.adapter.SearchResultProductOneAdapter;
import com.sylarel.international.adapter.SearchResultProductTwoAdapter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.OnMenuClick;
import com.sylarel.international.base.widgets.PurchaserMenuHelper;
import com.sylarel.international.base.widgets.PurchaserSearchConditionPopHelper;
import com.sylarel.international.base.widgets.fab.FloatingUpButton;
import com.sylarel.international.base.widgets.fab.RgbFrameLayout;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;
import com.sylarel.international.model.event.PurchaserDoProductSearchEvent;
import com.sylarel.international.model.request.FilterConditionsRequest;
import com.sylarel.international.model.request.SearchProductRequest;
import com.sylarel.international.model.response.FilterConditionsResponse;
import com.sylarel.international.presenter.SearchResultProductContract;
import com.sylarel.international.presenter.SearchResultProductPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class PurchaserSearchResultProductFragment extends BaseFragment<SearchResultProductPresenter> implements
        SearchResultProductContract.View {
    /**
     * Bundle keys shared by newInstance and getExtras, which carry the initial search word, search
     * type and category id.
     */
    private static final String KEY_SEARCH_WORD = "KEY_SEARCH_WORD";
    private static final String KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE";
    private static final String KEY_CATE_ID = "KEY_CATE_ID";

    private LinearLayout mBackGround;
    protected RecyclerView mRecyclerView;
    private LinearLayout mLlProductSort;
    private TextView mTvProductSort;
    private LinearLayout mLlProductHot;
    private TextView mTvProductHot;
    private LinearLayout mLlProductGrid;
    private ImageView mIvProductGrid;
    private LinearLayout mLlProductSelect;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected LoadingLayout mLoadingLayout;
    private GridLayoutManager mGridLayoutManager;
    private SearchResultProductOneAdapter mAdapterOne;
    private SearchResultProductTwoAdapter mAdapterTwo;

    private PurchaserMenuHelper mSortMenu;
    private List<String> mSortList;
    private PurchaserSearchConditionPopHelper mPurchaserSearchConditionPopHelper;

    /**
     * Filter values chosen in the condition popup. They are null until the popup's search callback
     * or clearLastSelect sets them, and are sent in the request as they are.
     */
    private String mCatIdFilter;
    private String mSubmarketIdFilter;

    /**
     * Product source filter from the popup; clearLastSelect sets it back to 0.
     */
    private int mProductSourceTypeFilter = 0;
    /**
     * Sent as the request's authStatus. research() sets it back to 1, and the popup callback can
     * change it.
     */
    private int mIdenfyType = 1;//默认只看认证

    /**
     * Sort code sent to the server. Menu positions 0, 1 and 2 map to the same numbers.
     * bundleRequestParams overwrites it with 3 while mIsHotType is set, and it stays 3 until
     * resetSortType clears it.
     */
    private int mSortType = 0;//0 1 2默认排序 3是综合热度
    /**
     * True while the popularity button is active. Further taps are ignored until a sort choice or
     * a new search clears it through resetHotType.
     */
    private boolean mIsHotType = false;

    private String mCurrentSearchWord = "";
    private int mCurrentSearchType = 0;
    private int mCurrentCateId = 0;

    /**
     * One request object is reused for every call. bundleRequestParams rewrites each field it
     * sends from the fragment fields before each presenter call.
     */
    private SearchProductRequest mSearchProductRequest = new SearchProductRequest();

    private RgbFrameLayout searchResultProductFrame;
    private FloatingUpButton searchResultProductFloatUp;

    /**
     * Packs the three initial search values into the arguments so that getExtras can read them
     * back after the fragment is created.
     */
    public static PurchaserSearchResultProductFragment newInstance(String search_word, int search_type, int cate_id) {
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_WORD, search_word);
        args.putInt(KEY_SEARCH_TYPE, search_type);
        args.putInt(KEY_CATE_ID, cate_id);
        PurchaserSearchResultProductFragment fragment = new PurchaserSearchResultProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_searchresult_product;
    }

    @Override
    protected SearchResultProductPresenter initPresenter() {
        return new SearchResultProductPresenter();
    }

    /**
     * Restores the initial search from the arguments. It uses searchResultProductFrame, so
     * assignViews must have assigned that view first. By Bundle rules, a missing key gives null
     * for the word and 0 for the ints.
     */
    @Override
    protected void getExtras(Bundle arguments) {
        mCurrentSearchWord = arguments.getString(KEY_SEARCH_WORD);
        mCurrentSearchType = arguments.getInt(KEY_SEARCH_TYPE);
        mCurrentCateId = arguments.getInt(KEY_CATE_ID);
        searchResultProductFrame.initSearchWord(mCurrentSearchWord);
    }

    @Override
    protected void assignViews(View view) {
        // The list order matches the sort codes: index 0 is best match, 1 is price high to low and
        // 2 is price low to high. The menu callback uses the index both to look up the label and
        // as mSortType.
        mSortList = new ArrayList<>(Arrays.asList(getResources().getString(R.string.best_match),
                getResources().getString(R.string.price_high_to_low), getResources().getString(R.string
                        .price_low_to_high)));
        mBackGround = view.findViewById(R.id.ll_frgment_search_result_product);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewWithTag("recycler");
        searchResultProductFrame = view.findViewById(R.id.search_result_product_frame);
        searchResultProductFloatUp = view.findViewById(R.id.search_result_product_float_up);

        mPullToRefreshRecyclerView.setEnabled(false);//不需要下拉刷新
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();

        // The float-up button and the frame both follow the list's scrolling. The button starts
        // hidden.
        searchResultProductFloatUp.attachToRecyclerView(mRecyclerView);
        searchResultProductFloatUp.hide(true);
        searchResultProductFrame.attachToRecyclerView(mRecyclerView);

        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.layout_loading);
        mLoadingLayout.setEmpty(R.layout.loading_purchaser_search_empty);


        // A span count of 1 means the single-column adapter is attached. The span count is the
        // only record of which layout is active, and replaceData, addData and the grid toggle all
        // read it.
        mGridLayoutManager = new GridLayoutManager(mContext, 1);
        mAdapterOne = new SearchResultProductOneAdapter(mContext);
        mAdapterTwo = new SearchResultProductTwoAdapter(mContext);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mAdapterOne);
        // White background for the single column. The grid toggle switches it to light grey for
        // two columns.
        mBackGround.setBackgroundColor(Color.parseColor("#ffffff"));

        //empty到客户 ImageView
        mLoadingLayout.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            // Runs when the empty view inflates. It keeps the customer-service image in customer.
            // For logged-in users it requests the assigned service account, and
            // showSpecializedCustomService then shows the image; otherwise the image is hidden.
            @Override
            public void onInflate(View inflatedView) {
                customer = inflatedView.findViewById(R.id.purchaser_search_result_empty_to_customer);
                if (AccountManager.getInstance().isLogin()) {
                    mPresenter.getSpecializedCustomService();
                } else {
                    customer.setVisibility(View.GONE);
                }
                // Opens the local purchase form prefilled with mCurrentSearchWord. The word is
                // read at click time, so the form follows later re-searches.
                RxView.clicks(inflatedView.findViewById(R.id.purchaser_search_result_empty_to_qiugou)).subscribe(new
                                                                                                                         Action1<Void>() {
                                                                                                                     @Override
                                                                                                                     public void call(Void v) {
                                                                                                                         //跳转求购
                                                                                                                         LocalUrlManager.getInstance().openLocalKeyWordUrl(mContext, LocalUrlType.ycbPurchaseForm.getKey(), mCurrentSearchWord);
                                                                                                                     }
                                                                                                                 }
                );

                // accid stays "-1" until showSpecializedCustomService stores a real account, so a
                // click before that does nothing.
                RxView.clicks(customer).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        //跳转客户
                        if (!"-1".equals(accid)) {
                            Routers.openAutomaticMessageSession(mContext, accid, "AUTOMATIC_MESSAGE_TYPE_SEEK_PRODUCTS");
                        }
                    }
                });
            }
        });

        mLlProductSort = (LinearLayout) view.findViewById(R.id.ll_search_result_product_sort);
        mTvProductSort = view.findViewById(R.id.tv_search_result_product_sort_title);
        // Sets the first arrow before the menu exists. The callback below flips it up while the
        // menu shows and back down on dismiss.
        handleProductSortIconDown();
        mSortMenu = new PurchaserMenuHelper(mContext, mLlProductSort, new OnMenuClick() {
            @Override
            public void onPopupMenuClick(int position, int type) {
                // Type 0 is the sort menu. Picking position p sets mSortType to p; for example,
                // position 2 gives sort 2, price low to high. resetHotType must run before
                // bundleRequestParams, or the still-set hot flag would overwrite the chosen sort
                // with 3.
                if (type == 0) {// 排序
                    mTvProductSort.setText(mSortList.get(position));
                    mTvProductSort.setTextColor(mContext.getResources().getColor(R.color.color_FF6B00));
                    //直接修改成对应的排序类型
                    if (position == 0) {
                        mSortType = 0;
                    } else if (position == 1) {
                        mSortType = 1;
                    } else if (position == 2) {
                        mSortType = 2;
                    }
                    //恢复热点默认值
                    resetHotType();
                    //重新请求产品列表
                    bundleRequestParams();
                    mPresenter.getResultProductList(true, mSearchProductRequest);
                }
            }
        }, mSortList, 0);
        mSortMenu.setCallBack(new PurchaserMenuHelper.PurchaserMenuHelperCallback() {
            @Override
            public void onShow() {
                handleProductSortIconUp();
            }

            @Override
            public void onDismiss() {
                handleProductSortIconDown();
            }
        });

        mLlProductHot = (LinearLayout) view.findViewById(R.id.ll_search_result_product_hot);
        mTvProductHot = (TextView) view.findViewById(R.id.tv_search_result_product_hot_title);

        mLlProductGrid = (LinearLayout) view.findViewById(R.id.ll_search_result_product_grid);
        mIvProductGrid = (ImageView) view.findViewById(R.id.iv_ll_search_result_product_grid);

        mLlProductSelect = (LinearLayout) view.findViewById(R.id.ll_search_result_product_select);
    }


    @Override
    protected void registerListeners() {
        // onRefresh reloads from the first page with isClear set to true, and onLoadMore appends
        // the next page with false.
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBizData(true);
            }

            @Override
            public void onLoadMore() {
                requestBizData(false);
            }
        });
        // Retry after an error repeats a clearing load with the current fields.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBizData(true);
            }
        });

        mLlProductSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSortMenu.showMenu();
            }
        });

        mLlProductHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeated tap while popularity is active returns early, so no duplicate request
                // is sent.
                if (mIsHotType) {
                    return;
                }

                // The flag is set before resetSortType, so the sort row's arrow switches to its
                // unselected icon. bundleRequestParams then sees the flag and sends sort type 3.
                mIsHotType = true;
                mTvProductHot.setTextColor(mContext.getResources().getColor(R.color.color_FF6B00));
                //重置排序
                resetSortType();
                //重新请求产品列表
                bundleRequestParams();
                AnalyticsManager.onEvent(mContext, "search_result_popularity");
                mPresenter.getResultProductList(true, mSearchProductRequest);
            }
        });

        mLlProductGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(getActivity(), "search_result_arrangement");
                // Swaps both the span count and the adapter. It then copies the list from the old
                // adapter into the new one so that loaded pages survive the switch. The layout
                // manager is set again after its span count changes.
                if (mGridLayoutManager.getSpanCount() == 1) {
                    mGridLayoutManager.setSpanCount(2);
                    mBackGround.setBackgroundColor(Color.parseColor("#F3F3F3"));
                    mIvProductGrid.setImageResource(R.drawable.ic_purchaser_search_product_result_ic_column_two);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mRecyclerView.setAdapter(mAdapterTwo);
                    mAdapterTwo.replaceAll(mAdapterOne.getListDatas());
                    mAdapterTwo.notifyDataSetChanged();
                } else {
                    mGridLayoutManager.setSpanCount(1);
                    mBackGround.setBackgroundColor(Color.parseColor("#ffffff"));
                    mIvProductGrid.setImageResource(R.drawable.ic_purchaser_search_product_result_ic_column_one);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    mRecyclerView.setAdapter(mAdapterOne);
                    mAdapterOne.replaceAll(mAdapterTwo.getListDatas());
                    mAdapterOne.notifyDataSetChanged();
                }
            }
        });

        mLlProductSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(getActivity(), "search_result_fliter");
                // Asks for the filter options of the current search with type 0. The answer
                // arrives in showFilterConditionsResponse, which opens the popup.
                FilterConditionsRequest filterConditionsRequest = new FilterConditionsRequest();
                filterConditionsRequest.setSearchKeyword(mCurrentSearchWord);
                filterConditionsRequest.setKeywordType(mCurrentSearchType);
                filterConditionsRequest.setType(0);//t = 0产品筛选
                filterConditionsRequest.setCatId(mCurrentCateId);

                mPresenter.getFilterConditions(filterConditionsRequest);
            }
        });

        searchResultProductFloatUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回顶部
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * customer is null until the empty view has inflated, so this check only runs after an empty
     * result has been shown. Login state is checked again on each resume, and the service account
     * is fetched again or the image hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (customer != null) {
            if (AccountManager.getInstance().isLogin()) {
                mPresenter.getSpecializedCustomService();
            } else {
                customer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        requestBizData(true);
    }

    @Override
    public void showLoadingView() {
        mLoadingLayout.showLoading();
    }

    /**
     * Stops the refresh indicator before swapping in the error view.
     */
    @Override
    public void showErrorView() {
        mPullToRefreshRecyclerView.setRefreshing(false);
        mLoadingLayout.showError();
    }

    /**
     * With no list to scroll, the frame and the float-up button are hidden along with the content.
     */
    @Override
    public void showEmptyView() {
        searchResultProductFrame.setVisibilityGone();
        searchResultProductFloatUp.hide(true);
        mLoadingLayout.showEmpty();
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshRecyclerView.setRefreshing(false);
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    /**
     * Both adapters get the footer, so it is still there after a layout switch.
     */
    @Override
    public void showRecyclerViewFoot() {
        mAdapterOne.showFootView(true);
        mAdapterTwo.showFootView(true);
    }

    /**
     * Account of the assigned customer-service contact; "-1" means none is known yet, and the
     * empty-view click handler checks for it.
     */
    private String accid = "-1";
    /**
     * Customer-service image from the empty view. The service account is only requested after this
     * is set, so showSpecializedCustomService finds it non-null.
     */
    private ImageView customer;
    @Override
    public void showSpecializedCustomService(String accid) {
        customer.setVisibility(View.VISIBLE);
        this.accid = accid;
    }

    @Override
    public void showProductPage(int page) {
        // Opens the login route for odd page numbers from 5 up: pages 5, 7 and 9 open it, while 3,
        // 6 and 8 do not.
        if (page >= 5 && page % 2 == 1) {
            Routers.open("sylarel://userLogin", getContext());
        }
    }

    /**
     * A fresh first page replaces the list in the adapter that the span count says is attached. It
     * also hides the frame and the float-up button, which restart for the new list.
     */
    @Override
    public void replaceData(List list) {
        mLoadingLayout.showContent();
        if (mGridLayoutManager.getSpanCount() == 1) {
            mAdapterOne.replaceAll(list);
        } else {
            mAdapterTwo.replaceAll(list);
        }

        searchResultProductFrame.setVisibilityGone();
        searchResultProductFloatUp.hide(true);
    }

    /**
     * More results are appended only to the attached adapter. The other adapter catches up when
     * the grid toggle copies data across.
     */
    @Override
    public void addData(List list) {
        mLoadingLayout.showContent();
        if (mGridLayoutManager.getSpanCount() == 1) {
            mAdapterOne.addAll(list);
        } else {
            mAdapterTwo.addAll(list);
        }
    }

    /**
     * Runs on the main thread for each new search event. It stores the new search, clears the
     * popup filters, popularity and sort, sets authentication back to 1, and sends a clearing
     * request. resetHotType runs before resetSortType, so the sort arrow takes its selected icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void research(PurchaserDoProductSearchEvent event) {
        if (event != null) {
            mCurrentSearchWord = event.getmCurrentSearchWord();
            mCurrentSearchType = event.getmCurrentSearchType();
            mCurrentCateId = event.getmCurrentCateId();
            searchResultProductFrame.initSearchWord(mCurrentSearchWord);
            clearLastSelect();
            resetHotType();
            resetSortType();
            mTvProductSort.setTextColor(mContext.getResources().getColor(R.color.color_FF6B00));
            mSortMenu.initSelectPosition();
            mIdenfyType = 1;
            bundleRequestParams();
            mPresenter.getResultProductList(true, mSearchProductRequest);
        }
    }

    @Override
    public void showFilterConditionsResponse(FilterConditionsResponse filterConditionsResponse) {
        // The popup is built on first use and reused afterwards. Its callback stores the chosen
        // filters and reloads from the first page.
        if (null == mPurchaserSearchConditionPopHelper) {
            mPurchaserSearchConditionPopHelper = new PurchaserSearchConditionPopHelper(false, getActivity().getWindow().getDecorView(), mContext, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPageBackgroundAlpha(1f);
                }
            }, new PurchaserSearchConditionPopHelper.SearchSelectCallback() {
                @Override
                public void onDoSearch(String catIdFilter, String submarketIdFilter, int productSourceType, int providerType, int identifyType) {
                    PurchaserSearchResultProductFragment.this.mCatIdFilter = catIdFilter;
                    PurchaserSearchResultProductFragment.this.mSubmarketIdFilter = submarketIdFilter;
                    PurchaserSearchResultProductFragment.this.mProductSourceTypeFilter = productSourceType;
                    PurchaserSearchResultProductFragment.this.mIdenfyType = identifyType;
                    //重新请求产品列表
                    bundleRequestParams();
                    mPresenter.getResultProductList(true, mSearchProductRequest);
                }
            });
        }
        mPurchaserSearchConditionPopHelper.showPopWindow(filterConditionsResponse);
        // Dims the window to half alpha while the popup shows. The dismiss listener above restores
        // full alpha.
        setPageBackgroundAlpha(0.5f);
    }

    /**
     * Shared load path: isClear true reloads from the start, and false appends.
     */
    private void requestBizData(boolean isClear) {
        bundleRequestParams();
        mPresenter.getResultProductList(isClear, mSearchProductRequest);
    }

    /**
     * Copies every search field into mSearchProductRequest. The hot flag overrides the menu sort:
     * with mIsHotType true and mSortType 1, mSortType becomes 3 and 3 is sent.
     */
    private void bundleRequestParams() {
        mSearchProductRequest.setSearchKeyword(mCurrentSearchWord);
        mSearchProductRequest.setKeywordType(mCurrentSearchType);
        mSearchProductRequest.setCatId(mCurrentCateId);
        mSearchProductRequest.setCatIdFilter(mCatIdFilter);
        mSearchProductRequest.setSubmarketIdFilter(mSubmarketIdFilter);
        mSearchProductRequest.setProductSourceType(mProductSourceTypeFilter);
        mSearchProductRequest.setAuthStatus(mIdenfyType);
        if (mIsHotType) {
            mSortType = 3;
        }
        mSearchProductRequest.setSortType(mSortType);
    }

    /**
     * Sets the filters to empty strings and 0, and asks the popup, if it was ever built, to drop
     * its last selection. mIdenfyType is not touched here; research() resets it separately.
     */
    private void clearLastSelect() {
        mCatIdFilter = "";
        mSubmarketIdFilter = "";
        mProductSourceTypeFilter = 0;
        if (null != mPurchaserSearchConditionPopHelper) {
            mPurchaserSearchConditionPopHelper.clearLastSelectFilters();
        }
    }

    /**
     * Turns popularity off and greys its label. Callers that then call bundleRequestParams rely on
     * this so the sort is no longer forced to 3.
     */
    private void resetHotType() {
        mIsHotType = false;
        mTvProductHot.setTextColor(mContext.getResources().getColor(R.color.color_666666));
    }

    /**
     * Returns to sort 0 with the best-match label, grey text and a down arrow, and clears the
     * menu's remembered position.
     */
    private void resetSortType() {
        mSortType = 0;
        mTvProductSort.setText(getResources().getString(R.string.best_match));
        mTvProductSort.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        handleProductSortIconDown();
        mSortMenu.resetLastSelectPosition();
    }

    /**
     * Both arrow directions come in selected and unselected icons. While popularity is active, the
     * sort row shows the unselected one.
     */
    private void handleProductSortIconDown() {
        if (mIsHotType) {
            mTvProductSort.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.pic_unselect_down), null);
        } else {
            mTvProductSort.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.pic_select_down), null);
        }
    }

    private void handleProductSortIconUp() {
        if (mIsHotType) {
            mTvProductSort.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.pic_unselect_up), null);
        } else {
            mTvProductSort.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.pic_select_up), null);
        }
    }

    /**
     * Changes alpha on the whole activity window, which dims the page behind the popup; 1f
     * restores it.
     */
    private void setPageBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
