/*
 * Shows store search results for a purchaser. The current keyword, keyword type, category, market
 * filter, sales channel, auth status and sort order live in fields. bundleRequestParams copies
 * them into one reused SearchStoreRequest before each presenter call, and the presenter answers
 * through the view methods below. The sort tabs, the filter popup and
 * PurchaserDoProductSearchEvent each change that state, rebuild the request and ask for a
 * refreshed list. The empty-state layout links to a purchase form with the current keyword. For
 * logged-in users it can also show a chat button, whose account id arrives through
 * showSpecializedCustomService.
 */
package com.sylarel.international.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.adapter.SearchResultStoreAdapter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseListFragment;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.PurchaserMenuHelper;
import com.sylarel.international.base.widgets.PurchaserSearchConditionPopHelper;
import com.sylarel.international.base.widgets.fab.FloatingUpButton;
import com.sylarel.international.base.widgets.fab.RgbFrameLayout;
import com.sylarel.international.model.event.PurchaserDoProductSearchEvent;
import com.sylarel.international.model.request.FilterConditionsRequest;
import com.sylarel.international.model.request.SearchStoreRequest;
import com.sylarel.international.model.response.FilterConditionsResponse;
import com.sylarel.international.model.response.SearchStoreResponse;
import com.sylarel.international.presenter.SearchResultStoreContract;
import com.sylarel.international.presenter.SearchResultStorePresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 搜索结果-供应商
 */

public class PurchaserSearchResultStoresFragment extends BaseListFragment<SearchStoreResponse.Shops, SearchResultStorePresenter> implements SearchResultStoreContract.View {
    /**
     * Bundle keys that newInstance writes and getExtras reads back.
     */
    private static final String KEY_SEARCH_WORD = "KEY_SEARCH_WORD";
    private static final String KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE";
    private static final String KEY_CATE_ID = "KEY_CATE_ID";
    private LinearLayout mLlStoreSortDefault;
    private TextView mTvStoreSortDefault;
    private LinearLayout mLlStoreSellBest;
    private TextView mTvStoreSellBest;
    private LinearLayout mLlStoreSelect;
    /**
     * The search context is seeded from the arguments in getExtras and replaced wholesale by each
     * research event.
     */
    private String mCurrentSearchWord = "";
    private int mCurrentSearchType = 0;
    private int mCurrentCateId = 0;
    private RgbFrameLayout searchResultStoreFrame;
    private FloatingUpButton searchResultStoreFloatUp;
    /**
     * Set only when the empty layout inflates, so it stays null while results have always been
     * found; onResume checks for that.
     */
    private ImageView customer;

    private PurchaserSearchConditionPopHelper mPurchaserSearchConditionPopHelper;
    private String mSubmarketIdFilter;
    private int mSortType = 0;// 默认排序0，销量优先1
    /**
     * The sales channel and the auth status come from the filter popup's onDoSearch; a new search
     * event resets them to 0 and 1.
     */
    private int mSellChannel = 0;
    private int mIdenfyType = 1;
    private PurchaserMenuHelper mSellChannelMenu;
    /**
     * "-1" means no service account is known yet; the chat button's click does nothing until
     * showSpecializedCustomService stores a real id.
     */
    private String accid = "-1";


    /**
     * Packs the keyword, keyword type and category id under the three keys so they survive
     * fragment recreation.
     */
    public static PurchaserSearchResultStoresFragment newInstance(String searchWord, int searchType, int cateId) {
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_WORD, searchWord);
        args.putInt(KEY_SEARCH_TYPE, searchType);
        args.putInt(KEY_CATE_ID, cateId);
        PurchaserSearchResultStoresFragment fragment = new PurchaserSearchResultStoresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_searchresult_store;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected QuickRecyclerAdapter<SearchStoreResponse.Shops> createAdapter() {
        return new SearchResultStoreAdapter(getActivity());
    }

    @Override
    protected void requestData(boolean isRefresh) {
        requestBizData(isRefresh);
    }


    /**
     * Rebuilds the request from the fields first, so every list request reflects the latest sort
     * and filter state.
     */
    private void requestBizData(boolean isRefresh) {
        bundleRequestParams();
        mPresenter.getResultStoreList(isRefresh, mSearchStoreRequest);
    }

    @Override
    protected SearchResultStorePresenter initPresenter() {
        return new SearchResultStorePresenter();
    }

    /**
     * Dereferences searchResultStoreFrame, which is assigned in assignViews, so that must already
     * have run.
     */
    @Override
    protected void getExtras(Bundle extras) {
        mCurrentSearchWord = extras.getString(KEY_SEARCH_WORD);
        mCurrentSearchType = extras.getInt(KEY_SEARCH_TYPE);
        mCurrentCateId = extras.getInt(KEY_CATE_ID);
        searchResultStoreFrame.initSearchWord(mCurrentSearchWord);
    }

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        // Swipe refresh is turned off; refreshes come from doAction, the sort tabs, the filter
        // popup and search events.
        mPullToRefreshRecyclerView.setEnabled(false);
        mLoadingLayout.setEmpty(R.layout.loading_purchaser_search_empty);
        // Configures the empty layout each time it inflates: title, image, and the two action
        // buttons.
        mLoadingLayout.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View v) {
                ((TextView)(v.findViewById(R.id.purchaser_search_result_empty_title))).setText(getResources().getString(R.string.sorry_no_matching_stores_were_found));
                ((ImageView)(v.findViewById(R.id.empty))).setImageResource(R.drawable.pic_empty_shop);
                customer = v.findViewById(R.id.purchaser_search_result_empty_to_customer);
                // For a logged-in user, the presenter looks up a dedicated service account and
                // reveals the button through showSpecializedCustomService; guests never see it.
                if(AccountManager.getInstance().isLogin()){
                    mPresenter.getSpecializedCustomService();
                }else{
                    customer.setVisibility(View.GONE);
                }
                // The keyword is read when the button is clicked, so the form gets the keyword
                // from the latest search event.
                RxView.clicks(v.findViewById(R.id.purchaser_search_result_empty_to_qiugou)).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //去求购表单
                        LocalUrlManager.getInstance().openLocalKeyWordUrl(mContext, LocalUrlType.ycbPurchaseForm.getKey(),mCurrentSearchWord);
                    }
                });
                RxView.clicks(customer).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Skips opening a chat while accid still holds the "-1" placeholder.
                        if (!"-1".equals(accid)) {
                            Routers.openAutomaticMessageSession(mContext, accid,"AUTOMATIC_MESSAGE_TYPE_SEEK_PRODUCTS");
                        }
                    }
                });
                
            }
        });

        mLlStoreSortDefault = (LinearLayout) view.findViewById(R.id.ll_search_result_store_sortDefault);
        mTvStoreSortDefault = (TextView) view.findViewById(R.id.tv_search_result_product_store_sortDefault_title);
        mLlStoreSellBest = (LinearLayout) view.findViewById(R.id.ll_search_result_store_sellBest);
        mTvStoreSellBest = (TextView) view.findViewById(R.id.tv_search_result_store_sellBest_title);
        mLlStoreSelect = (LinearLayout) view.findViewById(R.id.ll_search_result_store_select);
        searchResultStoreFrame=(RgbFrameLayout)view.findViewById(R.id.search_result_store_frame);
        searchResultStoreFloatUp=(FloatingUpButton)view.findViewById(R.id.search_result_store_float_up);
        searchResultStoreFrame.attachToRecyclerView(mRecyclerView);
        searchResultStoreFloatUp.attachToRecyclerView(mRecyclerView);
        // The scroll-to-top button starts hidden and is hidden again whenever results or the empty
        // view are shown.
        searchResultStoreFloatUp.hide(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check repeats on every resume, so logging in or out elsewhere updates the
        // button's visibility; it is skipped while the empty layout has never inflated.
        if(customer != null){
            if(AccountManager.getInstance().isLogin()){
                mPresenter.getSpecializedCustomService();
            }else{
                customer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mLlStoreSortDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active returns early, so no duplicate request is
                // sent. Example: with mSortType 1, tapping sales-first does nothing, while tapping
                // default sets 0, turns default orange, greys the other tab and refreshes.
                if (mSortType == 0) return;
                mSortType = 0;
                mTvStoreSortDefault.setTextColor(mContext.getResources().getColor(R.color.color_FF6B00));
                resetSellBest();
                bundleRequestParams();
                mPresenter.getResultStoreList(true, mSearchStoreRequest);
            }
        });
        mLlStoreSellBest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSortType == 1) return;
                mSortType = 1;
                mTvStoreSellBest.setTextColor(mContext.getResources().getColor(R.color.color_FF6B00));
                resetSortDefault();
                bundleRequestParams();
                mPresenter.getResultStoreList(true, mSearchStoreRequest);
            }
        });

        // Asks the presenter for filter options for the current keyword, keyword type and category
        // (type 0). The popup opens only when the answer arrives in showFilterConditionsResponse.
        mLlStoreSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(getActivity(), "search_result_fliter");
                FilterConditionsRequest request = new FilterConditionsRequest();
                request.setSearchKeyword(mCurrentSearchWord);
                request.setKeywordType(mCurrentSearchType);
                request.setType(0);
                request.setCatId(mCurrentCateId);
                mPresenter.getFilterConditions(request);
            }
        });
        searchResultStoreFloatUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void showSearchResult() {
        mPullToRefreshRecyclerView.setRefreshing(false);
    }

    @Override
    public void showFilterConditionsResponse(FilterConditionsResponse response) {
        // The popup helper is built once and reused, so its remembered selections persist until
        // clearLastSelect clears them.
        if (mPurchaserSearchConditionPopHelper == null) {
            mPurchaserSearchConditionPopHelper = new PurchaserSearchConditionPopHelper(true, getActivity().getWindow().getDecorView(), mContext, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPageBackgroundAlpha(1f);
                }
            }, new PurchaserSearchConditionPopHelper.SearchSelectCallback() {

                @Override
                public void onDoSearch(String firstFilter, String submarketIdFilter, int pageStyle, int SellChannel, int identifyType) {
                    // Only the market, channel and auth values are kept from the popup;
                    // firstFilter and pageStyle are not used here.
                    mSubmarketIdFilter = submarketIdFilter;
                    mSellChannel=SellChannel;
                    mIdenfyType=identifyType;
                    bundleRequestParams();
                    mPresenter.getResultStoreList(true, mSearchStoreRequest);
                }
            });
        }

        // Dims the window to half opacity while the popup is open; the dismiss listener above
        // restores it to 1.
        mPurchaserSearchConditionPopHelper.showPopWindow(response);
        setPageBackgroundAlpha(0.5f);
    }

    @Override
    protected void doAction() {
        requestData(true);
    }

    /**
     * One request object is shared by every call, so each call must go through bundleRequestParams
     * first or it would send stale values.
     */
    private SearchStoreRequest mSearchStoreRequest = new SearchStoreRequest();

    /**
     * Copies all seven state fields into the request. mSubmarketIdFilter is null until the popup
     * or clearLastSelect sets it, and clearLastSelect sets it to "".
     */
    private void bundleRequestParams() {
        mSearchStoreRequest.setSearchKeyword(mCurrentSearchWord);//搜索词
        mSearchStoreRequest.setKeywordType(mCurrentSearchType);//搜索类型
        mSearchStoreRequest.setCatId(mCurrentCateId);//类目id
        mSearchStoreRequest.setSubmarketIdFilter(mSubmarketIdFilter);//市场id
        mSearchStoreRequest.setSellChannel(mSellChannel);
        mSearchStoreRequest.setSortType(mSortType);
        mSearchStoreRequest.setAuthStatus(mIdenfyType);
    }

    /**
     * Resets the market filter and, if the popup was ever created, the selections it remembers.
     */
    private void clearLastSelect() {
        mSubmarketIdFilter = "";
        if (mPurchaserSearchConditionPopHelper != null) {
            mPurchaserSearchConditionPopHelper.clearLastSelectFilters();
        }
    }

    private void resetSellBest() {
        mTvStoreSellBest.setTextColor(mContext.getResources().getColor(R.color.color_666666));
    }

    private void resetSortDefault() {
        mTvStoreSortDefault.setTextColor(mContext.getResources().getColor(R.color.color_666666));
    }

    /**
     * Changes the activity window's alpha, so the whole screen dims, not just this fragment.
     */
    private void setPageBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void research(PurchaserDoProductSearchEvent event) {
        // A new keyword resets the market filter, the popup's last selections, the sort (back to
        // default, 0), the sales channel (back to 0) and the auth status (back to 1) before
        // searching again.
        if (event != null) {
            // A null event is ignored, so the previous search stays as it is.
            mCurrentSearchWord = event.getmCurrentSearchWord();
            mCurrentSearchType = event.getmCurrentSearchType();
            mCurrentCateId = event.getmCurrentCateId();
            searchResultStoreFrame.initSearchWord(mCurrentSearchWord);
            clearLastSelect();
            resetSortDefault();
            resetSellBest();
            if (mSellChannelMenu != null) {
                mSellChannelMenu.initSelectPosition();
            }
            mSortType = 0;
            // Both tab titles were greyed just above, so default is highlighted again to match
            // mSortType 0.
            mTvStoreSortDefault.setTextColor(mContext.getResources().getColor(R.color.color_FF6B00));
            mSellChannel = 0;
            mIdenfyType = 1;
            bundleRequestParams();
            mPresenter.getResultStoreList(true, mSearchStoreRequest);
        }

    }

    @Override
    public void showLoadingView() {
        // Clears the old rows so they are not left behind the loading indicator.
        mLoadingLayout.showLoading();
        mAdapter.clear();
    }

    @Override
    public void showEmptyView() {
        // Hides the frame and the scroll-to-top button so neither covers the empty layout.
        searchResultStoreFrame.setVisibilityGone();
        searchResultStoreFloatUp.hide(true);
        mLoadingLayout.showEmpty();
    }

    @Override
    public void replaceData(List list) {
        // Shows the list, replaces the rows and passes the current keyword to the adapter, then
        // hides the frame and the scroll-to-top button.
        mLoadingLayout.showContent();
        mAdapter.replaceAll(list);
        ((SearchResultStoreAdapter) mAdapter).setSearchWord(mCurrentSearchWord);
        searchResultStoreFrame.setVisibilityGone();
        searchResultStoreFloatUp.hide(true);
    }


    @Override
    public void showRecyclerViewFoot() {
        ((SearchResultStoreAdapter) mAdapter).showFootView(true);
    }

    @Override
    public void showSpecializedCustomService(String accId) {
        // Reveals the chat button and stores the account id, which enables the click handler set
        // up in assignViews.
        customer.setVisibility(View.VISIBLE);
        accid = accId;
    }

    @Override
    public void showStorePage(int position) {
        // Opens the login route only for odd positions from 5 upward. For example, position 7
        // gives 7 % 2 = 1 and opens login, while positions 6 and 3 do nothing.
        if(position >= 5 && position%2 == 1){
            Routers.open("sylarel://userLogin", getContext());
        }
    }


}
