package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.ShareManager;
import com.sylarel.international.base.model.response.ShareInfoResult;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the shop's info and card ("mtop.shop.store.getShopDetailV5Info") and the share
 * configuration for the shop ("mtop.share.conf", type SHARE_SHOP_DETAIL).
 */
public class ShopDetailPresenter extends BasePresenter<ShopDetailContract.View> implements ShopDetailContract.Presenter {
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getShopInfo(String shopId) {
        Map<String, Object> map = new HashMap<>();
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
                        super.onError(e);
                        mView.showShopInfoError();
                    }
                }));
    }

    @Override
    public void getShareInfo(String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", ShareManager.SHARE_SHOP_DETAIL);
        map.put("id", shopId);
        Map<String, Object> params = ParamsManager.composeParams("mtop.share.conf", map);
        addSubscribe(ShareManager.getInstance().getShareInfoObServable(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShareInfoResult>())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult shareInfo) {
                        mView.showShareInfo(shareInfo);
                    }
                }));
    }
}
