package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.MainProductResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All products of a shop, 20 a page (the main-products search without the main-product filter).
 */
public class ShopDetailProductPresenter extends BasePresenter<ShopDetailListContract.View> implements ShopDetailListContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private int mPageNo = 1;
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getList(final boolean isRefresh, String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("sortType", 0);
        map.put("onlyMainProd", 0);
        map.put("pageNo", isRefresh ? 1 : mPageNo + 1);
        map.put("pageSize", PAGE_SIZE);
        Map<String, Object> params = ParamsManager.composeParams("mtop.search.app.product.inshop.buyer.search", map);
        addSubscribe(mApiService.getMainProductInShopDetail(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<MainProductResponse>())
                .subscribe(new BaseSubscriber<MainProductResponse>() {
                    @Override
                    public void onNext(MainProductResponse response) {
                        List<MainProductResponse.MainProduct> products = response == null ? null : response.getProducts();
                        int size = products == null ? 0 : products.size();
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(products);
                        } else if (size > 0) {
                            mPageNo++;
                            mView.addData(products);
                        }
                        mView.setHasMoreItems(size >= PAGE_SIZE);
                    }

                    @Override
                    public void onCompleted() {
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }
}
