package com.sylarel.international.presenter;

import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password: the same code calls as {@link YwtChangePwPresenter}, for the typed account,
 * and the registered-account check.
 */
public class YwtForgotPasswordPresenter extends YwtChangePwPresenter implements YwtForgotPasswordContract.Presenter {
    /** Answers data true when an account with the email, or the phone in the country, exists. */
    public static final String API_ACCOUNT_IS_EXISTS = "mtop.user.i18n.accountIsExists";

    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void accountIsExists(String email, String phone, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        addSubscribe(mApiService.accountIsExists(ParamsManager.composeParams(API_ACCOUNT_IS_EXISTS, params))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object exists) {
                        // The screen's flag means "free": it shows "not registered" for true.
                        ((YwtForgotPasswordContract.View) mView).showAccountIsExists(!Boolean.TRUE.equals(exists));
                    }
                }));
    }
}
