/*
 * Loads the list of country codes and updates the user's country through the shared ApiService.
 * Both requests go through ParamsManager.composeParams, the IO scheduler transform and
 * HttpResultFunc, and BasePresenter.addSubscribe keeps each subscription. A fetched list goes
 * straight to the view, while a successful country update first refreshes the account info held by
 * AccountManager and then asks the view to show the country code.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.response.SortModel;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.request.MyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternationalPresenter extends BasePresenter<InternationalContract.View> implements InternationalContract.Presenter {
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getNationalData(MyRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.cat.i18n.countryCodes", request);
        addSubscribe(mApiService.getNationalData(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<List<SortModel>>() {


                    @Override
                    public void onNext(List<SortModel> list) {
                        // The list is passed on as received, with no sorting or filtering here.
                        mView.getSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Throwable.getMessage may return null, so the view can receive a null
                        // message.
                        mView.getFailed(e.getMessage());
                    }


                }));
    }

    @Override
    public void getUpdateCountry(String countryCode) {
        // Unlike the other calls, the parameters are a map built here with the single key
        // countryCode rather than a request object.
        Map<String, Object> parames = new HashMap<>();
        parames.put("countryCode", countryCode);
        Map<String, Object> req = ParamsManager.composeParams("mtop.user.i18n.updateCountry", parames);
        addSubscribe(mApiService.getUpdateCountry(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object list) {
                        // The user info is refreshed first, and only then is the view told to show
                        // the country code.
                        AccountManager.getInstance().refreshUserInfo();
                        mView.showCountryCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed update gets only BaseSubscriber's handling; the view receives
                        // no callback.
                        super.onError(e);
                    }


                }));
    }
}
