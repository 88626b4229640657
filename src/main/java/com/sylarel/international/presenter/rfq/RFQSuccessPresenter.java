/*
 * Loads one page of recommended products through the request-and-subscribe chain and passes the
 * non-advert ones to the list view. requestRecommendProduct picks the page number, the
 * subscriber's onNext turns items into Product rows and records the page as loaded, and
 * onCompleted or onError closes the load on the view. mPageNo is the only state kept between
 * calls, and it moves only when a page arrives.
 */
package com.sylarel.international.presenter.rfq;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.bean.Product;
import com.sylarel.international.model.response.RecommendProductListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommended products ("just for you") after an inquiry or buying request was sent, a page at a
 * time; adverts mixed into the recommendation are left out.
 */
public class RFQSuccessPresenter extends BasePresenter<RFQSuccessContract.View> implements RFQSuccessContract.Presenter {
    public static final String API_RECOMMEND_PRODUCT = "mtop.search.app.product.recommend";
    private static final int PAGE_SIZE = 20;
    /**
     * Item type of adverts; items of this type are dropped, and any other type becomes a Product.
     */
    private static final int TYPE_ADVERT = 1;
    /** Last page loaded, starting at 1. */
    private int mPageNo = 1;
    private ApiService mApiService;

    public RFQSuccessPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestRecommendProduct(final boolean isLoadMore) {
        // A refresh always asks for page 1; a load more asks for the page after the last one
        // loaded, e.g. page 3 after pages 1 and 2.
        final int pageNo = isLoadMore ? mPageNo + 1 : 1;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        params.put("timestamp", "");
        params.put("preTimestamp", "");
        addSubscribe(mApiService.getRecommendProductList(ParamsManager.composeParams(API_RECOMMEND_PRODUCT, params))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<RecommendProductListResponse>())
                .subscribe(new BaseSubscriber<RecommendProductListResponse>() {
                    @Override
                    public void onNext(RecommendProductListResponse response) {
                        List<Product> products = new ArrayList<>();
                        int count = 0;
                        if (response != null && response.getProducts() != null) {
                            // count is the raw size of the response, adverts included, so it
                            // measures whether the server filled the page, not how many rows are
                            // shown.
                            count = response.getProducts().size();
                            for (RecommendProductListResponse.Products item : response.getProducts()) {
                                if (item.getType() != TYPE_ADVERT) {
                                    Product product = new Product();
                                    product.setId(item.getId());
                                    product.setName(item.getName());
                                    product.setPicUrl(item.getPicUrl());
                                    product.setPriceUnit(item.getPriceUnit());
                                    product.setPrice(item.getPrice());
                                    products.add(product);
                                }
                            }
                        }
                        // Recorded only on success, so a failed load more leaves mPageNo unchanged
                        // and the next load more asks for the same page again.
                        mPageNo = pageNo;
                        if (isLoadMore) {
                            mView.addData(products);
                        } else {
                            mView.replaceData(products);
                        }
                        // With 20 items of which 3 are adverts, 17 rows are added and more is
                        // still offered because count is 20; a null response gives an empty page
                        // and no more.
                        mView.setHasMoreItems(count >= PAGE_SIZE);
                    }

                    @Override
                    public void onCompleted() {
                        mView.onRefreshComplete();
                    }

                    // In this subscriber onCompleted does not follow an error, so here the view
                    // gets the error view instead of onRefreshComplete.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }
}
