/*
 * Fetches the list of business types with an empty parameter map under API_BUSINESS_TYPES and
 * passes the list to the view unchanged.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.YwtBusinessTypeVean;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the business types a buyer can pick.
 */
public class YwtBusinessTypePresenter extends BasePresenter<YwtBusinessTypeContract.View> implements YwtBusinessTypeContract.Presenter {
    public static final String API_BUSINESS_TYPES = "mtop.user.i18n.getBusinessTypes";

    @Override
    public void getBusinessTypes() {
        // The API service is looked up on each call instead of being kept in a field.
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class)
                .getBusinessTypes(ParamsManager.composeParams(API_BUSINESS_TYPES, new HashMap<String, Object>()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<YwtBusinessTypeVean>>())
                .subscribe(new BaseSubscriber<List<YwtBusinessTypeVean>>() {
                    // Only success is handled here; a failure goes to BaseSubscriber's onError,
                    // and showBusinessTypes is not called.
                    @Override
                    public void onNext(List<YwtBusinessTypeVean> types) {
                        mView.showBusinessTypes(types);
                    }
                }));
    }
}
