/*
 * Loads and saves a shop's contact details for the attached view. Each method shows a progress
 * dialog, sends the request through the shared ApiService with results unwrapped by
 * HttpResultFunc, passes any value to the view, and dismisses the dialog when the request ends.
 * The view must be attached before either call, because showProgressDialog is invoked on mView
 * without a null check.
 */
package com.sylarel.international.foreign_trade.presenter;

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

public class TradeDataContactPresenter extends BasePresenter<TradeDataContactContract.View>
        implements TradeDataContactContract.Presenter {
    ApiService mApiService;

    public TradeDataContactPresenter() {
        this.mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getShopContact() {
        mView.showProgressDialog();
        // No extra parameters are needed; composeParams is given an empty map and the API name
        // alone.
        Map<String, Object> requestParam = ParamsManager.composeParams("mtop.shop.store.getShopContact", new HashMap<String, Object>());//联系人信息

        addSubscribe(mApiService.getShopContactInfo(requestParam)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopDetailInfoResponse.ShopContact>())
                .subscribe(new BaseSubscriber<ShopDetailInfoResponse.ShopContact>() {
                    @Override
                    public void onNext(ShopDetailInfoResponse.ShopContact shopContact) {
                        // The contact is handed to the view unchanged, including a null value if
                        // HttpResultFunc lets one through.
                        mView.showShopContact(shopContact);
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the error path checks mView for null; the success and completion
                        // paths call it directly.
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void updateShopContact(ShopDetailInfoResponse.ShopContact shopContact) {
        mView.showProgressDialog();
        // The contact object takes the place of a parameter map here, using a composeParams
        // overload that accepts it directly.
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.modifyShopContact", shopContact);

        addSubscribe(mApiService.updateShopContactInfo(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // Success is signalled on each emitted item; the returned value is not
                        // read.
                        mView.updateShopContactSuccess();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            // On failure the dialog is closed but the view gets no error callback,
                            // so the form keeps its unsaved values.
                            mView.dismissProgressDialog();
                        }
                    }
                })
        );
    }
}
