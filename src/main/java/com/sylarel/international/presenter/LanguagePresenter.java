/*
 * Requests a language change from the server and calls the view's showChangeLanguage when the
 * reply succeeds. The parameters are the language and the client id from AccountManager, wrapped
 * with the API name by ParamsManager. The request runs through SchedulersCompat and HttpResultFunc
 * and is registered with addSubscribe. Errors go only to the base subscriber.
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

public class LanguagePresenter extends BasePresenter<LanguageContract.View> implements LanguageContract.Presenter {
    private ApiService mApiService;

    public LanguagePresenter(Context context) {
        // The Context argument is not used; the service comes from the HttpClientManager
        // singleton.
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getChangeLanguage(final String lang) {
        Map<String, Object> params = new HashMap<>();
        params.put("lang", lang);
        // The client id is read fresh from AccountManager on each call.
        params.put("clientId", AccountManager.getInstance().getClientId());
        Map<String, Object> map = ParamsManager.composeParams("mtop.i18n.app.base.lang.change", params);
        addSubscribe(mApiService.getChangeLanguage(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        mView.showChangeLanguage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No view callback on failure, so the view cannot tell a failed request
                        // from one still running.
                        super.onError(e);
                    }
                }));
    }
}
