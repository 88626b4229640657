/*
 * Requests a shop's detail and card from the API service for one shop id, passing the observable
 * through the IO schedulers and HttpResultFunc. The view then gets showShopInfo with the answer on
 * success, or showShopInfoError on failure.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the shop's info and card ("mtop.shop.store.getShopDetailV5Info").
 */
public class ShopDetailPresenter extends BasePresenter<ShopDetailContract.View> implements ShopDetailContract.Presenter {
    /**
     * Resolved once per presenter and reused for each request.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getShopInfo(String shopId) {
        Map<String, Object> map = new HashMap<>();
        // The id goes in under "shopId"; composeParams wraps the map with the method name.
        map.put("shopId", shopId);
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.getShopDetailV5Info", map);
        addSubscribe(mApiService.getShopDetailInfoAndCard(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopDetailInfoResponse>())
                .subscribe(new BaseSubscriber<ShopDetailInfoResponse>() {
                    @Override
                    public void onNext(ShopDetailInfoResponse info) {
                        mView.showShopInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's error handling runs before the view is told to show its
                        // error state.
                        super.onError(e);
                        mView.showShopInfoError();
                    }
                }));
    }
}
