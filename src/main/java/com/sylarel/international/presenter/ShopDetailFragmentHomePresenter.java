/*
 * Loads the shop home tab: one request fetches the shop notice and picture block, and another
 * loads the shop's main products page by page into the view's list. mPageNo records the last page
 * loaded and is the only state shared between calls to getMainProduct. The view's list is replaced
 * on refresh and appended on load-more. The presenter also tells the view whether more pages
 * remain, when the list is empty, and when a request completes.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.MainProductResponse;
import com.sylarel.international.model.response.ShopDetailBaseInfoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailFragmentHomePresenter extends BasePresenter<ShopDetailFragmentHomeContract.View> implements ShopDetailFragmentHomeContract.Presenter {
    /**
     * Last product page successfully loaded. It starts at 1, is reset to 1 by a non-empty refresh,
     * and is advanced only after a non-empty load-more page arrives.
     */
    private int mPageNo = 1;
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getShopBaseInfo(String shopId, String searchKeyWord) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("searchKeyWord", searchKeyWord);
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.getShopDetailV5Index", map);
        addSubscribe(mApiService.getShopDetailBaseInfo(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopDetailBaseInfoResponse>())
                .subscribe(new BaseSubscriber<ShopDetailBaseInfoResponse>() {

                    @Override
                    public void onNext(ShopDetailBaseInfoResponse shopDetailBaseInfoResponse) {
                        if (shopDetailBaseInfoResponse != null) {
                            mView.showShopTip(shopDetailBaseInfoResponse.getNotice());

                            ShopDetailBaseInfoResponse.ShopReal shopReal = shopDetailBaseInfoResponse.getShopLAPic();
                            if (shopReal != null) {
                                mView.showShopRealPic(shopReal);
                            }
                        }
                    }

                    // Failures only go through BaseSubscriber; the view is not notified.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                }));
    }

    @Override
    public void getMainProduct(final boolean isRefresh, String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("sortType", 0);
        map.put("onlyMainProd", 1);
        // Example: with mPageNo at 2, a load-more requests pageNo 3, while a refresh always
        // requests pageNo 1 whatever mPageNo holds.
        if (isRefresh) {
            map.put("pageNo", 1);
        } else {
            map.put("pageNo", mPageNo + 1);
        }
        // This size must match the pageSize in onNext, which decides from it whether more pages
        // exist.
        int pageSize = 20;
        map.put("pageSize", pageSize);
        Map<String, Object> params = ParamsManager.composeParams("mtop.search.app.product.inshop.buyer.search", map);
        addSubscribe(mApiService.getMainProductInShopDetail(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<MainProductResponse>())
                .subscribe(new BaseSubscriber<MainProductResponse>() {

                    @Override
                    public void onNext(MainProductResponse mainProductResponse) {
                        int pageSize = 20;
                        // A null response, a null product list and an empty list are all treated
                        // as no data.
                        if (mainProductResponse != null && mainProductResponse.getProducts() != null && mainProductResponse.getProducts().size() > 0) {
                            List<MainProductResponse.MainProduct> products = mainProductResponse.getProducts();
                            if (isRefresh) {
                                mPageNo = 1;
                                mView.replaceData(products);
                            } else {
                                mPageNo = mPageNo + 1;
                                mView.addData(products);
                            }
                            mView.showMainProductContent();
                            // Example: a page of 20 products keeps load-more enabled; a page of 13
                            // disables it and shows the list footer.
                            if (products.size() >= pageSize) {
                                mView.setShopDetailHomeHasMoreItems(true);
                            } else {
                                mView.setShopDetailHomeHasMoreItems(false);
                                mView.showRecyclerViewFoot();
                            }
                        } else {
                            // An empty refresh shows the empty state; an empty load-more leaves
                            // mPageNo and the list unchanged and ends paging.
                            if (isRefresh) {
                                mView.showMainProductEmpty();
                            } else {
                                mView.setShopDetailHomeHasMoreItems(false);
                                mView.showRecyclerViewFoot();
                            }
                        }
                    }

                    // Under RxJava's contract onCompleted and onError are exclusive, so the
                    // refresh-complete callback is not made when the request fails.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onShopDetailHomeRefreshComplete();
                    }

                    // Any failure, on refresh or load-more, switches the view to the empty state,
                    // and BaseSubscriber's own error handling is not called.
                    @Override
                    public void onError(Throwable e) {
                        mView.showMainProductEmpty();
                    }

                }));
    }
}
