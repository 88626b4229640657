/*
 * Requests one product's detail from the API service and hands the result to the view.
 * getProductDetail builds the parameters, and the observable runs through the IO schedulers and
 * HttpResultFunc. The subscriber then calls showProductDetail on success or showProductDetailError
 * on failure.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.ProductDetailInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a product's details ("mtop.shop.prod.detail").
 */
public class ProductDetailPresenter extends BasePresenter<ProductDetailContract.View> implements ProductDetailContract.Presenter {
    /**
     * Resolved once when the presenter is built and reused for every request.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getProductDetail(String productId) {
        Map<String, Object> map = new HashMap<>();
        // The id goes under the key "prodId"; composeParams then wraps this map with the method
        // name.
        map.put("prodId", productId);
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.prod.detail", map);
        addSubscribe(mApiService.getProductDetailInfo(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ProductDetailInfoResponse>())
                .subscribe(new BaseSubscriber<ProductDetailInfoResponse>() {
                    @Override
                    public void onNext(ProductDetailInfoResponse detail) {
                        mView.showProductDetail(detail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so BaseSubscriber's own error handling happens
                        // before the view switches to its error state.
                        super.onError(e);
                        mView.showProductDetailError();
                    }
                }));
    }
}
