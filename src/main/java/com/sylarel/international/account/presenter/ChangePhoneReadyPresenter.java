/*
 * Handles the first phone-change step. getVerificationCode sends
 * mtop.user.getVeriCodeByUpdatePhone with the caller's phone request, and checkVerificationCode
 * sends mtop.user.checkVeriCodeByUpdatePhone. Each builds its parameters with composeParams, runs
 * the ApiService call through the SchedulersCompat transformer and HttpResultFunc, and gives the
 * subscription to addSubscribe. A successful request leads to getVerificationSuccess, a failed one
 * to getVerificationFailed, and a passed check to checkSuccess.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.Map;

public class ChangePhoneReadyPresenter extends BasePresenter<ChangePhoneReadyContract.View> implements ChangePhoneReadyContract.Presenter {

    /**
     * Fetched once from HttpClientManager.getInstance() when the presenter is built, and used by
     * both calls.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetPhoneVerificationCodeRequest request) {
        // Unlike the email-ready step, this call carries caller input, because the phone request
        // is passed straight to composeParams.
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.getVeriCodeByUpdatePhone", request);
        addSubscribe(mApiService.getVeriCodeByUpdatePhone(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then the view is told the code request failed.
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        // The check goes to its own ApiService method, checkVeriCodeByUpdatePhone, and does not
        // use a shared email-code check.
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.checkVeriCodeByUpdatePhone", request);
        addSubscribe(mApiService.checkVeriCodeByUpdatePhone(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // Each value that HttpResultFunc lets through counts as a passed check.
                        mView.checkSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
