/*
 * Loads the product tab's search results one page of ten at a time and drives the list view's
 * loading, empty, error and footer states. getResultProductList turns the request bean into a JSON
 * body, adds the page number and size, and sends it. The subscriber replaces or appends rows and
 * judges from the page's size whether more pages exist. It records the page number in mPageNo only
 * once that page has arrived.
 */
package com.sylarel.international.presenter;

import com.google.gson.JsonObject;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.GsonUtils;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.model.request.SearchProductRequest;
import com.sylarel.international.model.response.SearchProductResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the search results' product tab: pages of products for the keyword, sort and
 * filters; the filter conditions of the keyword and the buyer's dedicated customer service
 * come from SearchResultTabPresenter.
 */
public class SearchResultProductPresenter extends SearchResultTabPresenter<SearchResultProductContract.View> implements SearchResultProductContract.Presenter {
    public static final int PAGE_SIZE = 10;
    /**
     * Last page that arrived; a failure leaves it unchanged, so the next load-more asks for the
     * same page again.
     */
    private int mPageNo = 1;

    @Override
    public void getResultProductList(final boolean clear, SearchProductRequest request) {
        if (clear) {
            mView.showLoadingView();
        }
        // The request bean carries keyword, sort and filters; the page goes beside them.
        JsonObject body = GsonUtils.getGson().toJsonTree(request).getAsJsonObject();
        // After page 3 a load-more sends 4, while a clear always sends 1; the value is captured so
        // each response records the page it asked for.
        final int pageNo = clear ? 1 : mPageNo + 1;
        body.addProperty("pageNo", pageNo);
        body.addProperty("pageSize", PAGE_SIZE);
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.app.product.buyer.search", body);
        addSubscribe(mApiService.getResultProduct(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<SearchProductResponse>())
                .subscribe(new BaseSubscriber<SearchProductResponse>() {
                    @Override
                    public void onNext(SearchProductResponse response) {
                        List<SearchProductResponse.Products> products = response == null || response.getProducts() == null
                                ? new ArrayList<SearchProductResponse.Products>() : response.getProducts();
                        mPageNo = pageNo;
                        if (clear) {
                            // An empty first page shows the empty view and returns before the
                            // footer and hasMore steps; an empty later page appends nothing and
                            // ends paging below.
                            if (products.isEmpty()) {
                                mView.setHasMoreItems(false);
                                mView.showEmptyView();
                                return;
                            }
                            mView.replaceData(products);
                        } else {
                            mView.addData(products);
                        }
                        // A full page suggests more: 10 products keep paging on, while 7 stop it
                        // and show the footer.
                        boolean hasMore = products.size() >= PAGE_SIZE;
                        mView.setHasMoreItems(hasMore);
                        if (!hasMore) {
                            mView.showRecyclerViewFoot();
                        }
                        // Only load-more pages are reported, and only when nobody is logged in.
                        if (!clear && !AccountManager.getInstance().isLogin()) {
                            mView.showProductPage(pageNo);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }

                    // Rx delivers onError instead of onCompleted, so the load-more branch must end
                    // the refresh itself; a failed first page shows the error view instead.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (clear) {
                            mView.showErrorView();
                        } else {
                            mView.onRefreshComplete();
                        }
                    }
                }));
    }
}
