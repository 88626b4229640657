/*
 * Loads a paged list of favourited products ten at a time and lets one product be followed or
 * unfollowed. mPageNo is the last page applied to the view, so a refresh asks for page 1 and a
 * load-more asks for mPageNo + 1. mPageNo advances only when that page arrives. mLoadingMore stops
 * a second load-more while one is pending. A refresh is never blocked and clears that flag when it
 * starts.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.MyFocusProductResponse;

import java.util.HashMap;
import java.util.Map;

public class MyFocusProductPresenter extends BasePresenter<MyFocusProductContract.View> implements MyFocusProductContract.Presenter {
    /**
     * Starts at 1, is reset to 1 by a refresh response and grows by one with each load-more
     * response.
     */
    private int mPageNo = 1;
    private boolean mIsRefresh = false;
    /** A next-page request is on its way (the list and its refresh layout both ask at the end). */
    private boolean mLoadingMore = false;
    private ApiService mApiService;

    public MyFocusProductPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getFocusProduct(boolean isRefresh) {
        // Example: with a load-more pending, a second getFocusProduct(false) returns here. A
        // getFocusProduct(true) goes on and sets mLoadingMore to false, which lets the next
        // load-more through even before the first one answers.
        if (!isRefresh && mLoadingMore) return;
        mLoadingMore = !isRefresh;
        // The response handler reads the argument, not this field, so each response keeps the mode
        // of its own call.
        mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        // Example: after two pages have loaded, mPageNo is 2, so a load-more requests pageNum 3
        // and a refresh requests pageNum 1.
        params.put("pageNum", mIsRefresh ? 1 : mPageNo + 1);
        Map<String, Object> map = ParamsManager.composeParams("mtop.shop.prod.favorites", params, "2.0");
        addSubscribe(mApiService.requestMyFocusProduct(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<MyFocusProductResponse>())
                .subscribe(new BaseSubscriber<MyFocusProductResponse>() {
                    @Override
                    public void onNext(MyFocusProductResponse myFocusProductResponse) {
                        if (myFocusProductResponse != null && myFocusProductResponse.getProducts() != null && myFocusProductResponse.getProducts().size() >= 0) {
                            // For a refresh the list is replaced and the page counter reset to 1;
                            // otherwise the page is appended and counted.
                            if (isRefresh) {
                                mPageNo = 1;
                                mView.replaceData(myFocusProductResponse.getProducts());
                            } else {
                                mPageNo++;
                                mView.addData(myFocusProductResponse.getProducts());
                            }
                            // A full page of 10 keeps loading on; a shorter page, including an
                            // empty one, turns off further loading and shows the footer. A total
                            // that is an exact multiple of 10 therefore needs one extra empty
                            // request to reach the footer.
                            if (myFocusProductResponse.getProducts().size() >= 10) {
                                mView.setHasMoreItems(true);
                            } else {
                                mView.setHasMoreItems(false);
                                mView.showFoot();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The pending flag is cleared on both completion and error, so load-more
                        // is not left blocked after either outcome.
                        mLoadingMore = false;
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLoadingMore = false;
                        mView.showErrorView();
                    }
                }));
    }

    @Override
    public void focusProduct(String prodId, boolean focus) {
        Map<String, Object> params = new HashMap<>();
        try {
            // A non-numeric id is caught and skipped, so the request goes out without an id but
            // still with the favor flag.
            params.put("id", Long.valueOf(prodId));
        } catch (Exception ep) {
        }
        params.put("favor", focus);
        Map<String, Object> map = ParamsManager.composeParams("mtop.shop.prod.follow", params);
        addSubscribe(mApiService.focusProduct(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // On success the view gets back the same id string it passed in; errors
                        // reach only the base handler.
                        mView.showFocusResult(prodId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
