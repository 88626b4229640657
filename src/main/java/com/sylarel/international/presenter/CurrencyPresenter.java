/*
 * Asks the server to change the currency and, only when the reply succeeds, saves the same
 * currency locally through AccountManager before notifying the view. A failed request goes to the
 * base subscriber's handler first and is then reported to the view through changeCurrencyFail.
 * Only the currency and the API name are sent, with no client id.
 */
package com.sylarel.international.presenter;

import android.content.Context;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class CurrencyPresenter extends BasePresenter<CurrencyContract.View> implements CurrencyContract.Presenter {
    private ApiService mApiService;

    public CurrencyPresenter(Context context) {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }
    @Override
    public void getChangeCurrency(final String currency) {
        Map<String, Object> params = new HashMap<>();
        params.put("currency", currency);
        Map<String, Object> map = ParamsManager.composeParams("mtop.i18n.app.base.currency.change", params);
        addSubscribe(mApiService.getChangeCurrency(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Saving only here, after a successful reply, leaves the stored currency
                        // untouched when the request fails; the value saved is the captured
                        // argument, not anything read from the response.
                        AccountManager.getInstance().saveCurrency(currency);
                        mView.showChangeCurrency();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the base handler; this is the only path by which the view
                        // learns the change failed.
                        mView.changeCurrencyFail();
                    }
                }));
    }
}
