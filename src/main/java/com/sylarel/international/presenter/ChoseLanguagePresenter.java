/*
 * Sends a language-change request to the server and tells the attached view once the server
 * accepts it. getChangeLanguage puts the language and client id in a map and wraps it with the API
 * name through ParamsManager. It then calls ApiService on the schedulers from SchedulersCompat,
 * passes the reply through HttpResultFunc and registers the subscription with addSubscribe. The
 * view is touched only inside the success callback.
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

public class ChoseLanguagePresenter extends BasePresenter<ChoseLanguageContract.View> implements ChoseLanguageContract.Presenter {
    private ApiService mApiService;

    public ChoseLanguagePresenter(Context context) {
        // The service comes from the shared HttpClientManager singleton; the Context argument is
        // not kept.
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getChangeLanguage(final String lang) {
        Map<String, Object> params = new HashMap<>();
        params.put("lang", lang);
        // The client id is read from AccountManager at call time and sent with the chosen
        // language.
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
                        // A failure goes only to the base handler, so the view gets no callback
                        // and showChangeLanguage is not called.
                        super.onError(e);
                    }
                }));
    }
}
