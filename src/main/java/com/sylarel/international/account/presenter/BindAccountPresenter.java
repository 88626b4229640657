/*
 * Sends the three account-binding calls, and builds each one the same way.
 * ParamsManager.composeParams wraps the request under a named operation. The matching ApiService
 * call goes through the SchedulersCompat transformer and then HttpResultFunc, and its
 * BaseSubscriber subscription is handed to addSubscribe. A failed phone or email code request goes
 * to getVerificationFailed, while checkVerificationCode reports through getSuccess or getFailed.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.Map;

public class BindAccountPresenter extends BasePresenter<BindAccountContract.View> implements BindAccountContract.Presenter {
    /**
     * Fetched from HttpClientManager.getInstance() once, when the presenter is built, and shared
     * by all three calls.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getPhoneVerificationCode(GetPhoneVerificationCodeRequest request) {
        Map<String, Object> m = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
        // HttpResultFunc runs in flatMap after the schedulers transformer, so the subscriber sees
        // its output and not the raw response; an error there is delivered to onError.
        addSubscribe(mApiService.getPhoneVerificationCode(m)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps BaseSubscriber's own error handling, and the view
                        // callback runs after it.
                        super.onError(e);
                        mView.getVerificationFailed();
                    }

                    @Override
                    public void onNext(Object id) {
                    }
                }));
    }

    @Override
    public void getEmailVerificationCode(GetVerificationCodeRequest request) {
        // Email codes use the operation mtop.app.getEmailCode and ApiService.getEmailCode, the
        // same pair that ChangeEmailFinalPresenter and EmailRegisterPresenter use.
        Map<String, Object> m = ParamsManager.composeParams("mtop.app.getEmailCode", request);
        addSubscribe(mApiService.getEmailCode(m)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerificationFailed();
                    }

                    @Override
                    public void onNext(Object s) {
                    }
                }));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        // The method name speaks of checking, but it sends the bind operation
        // mtop.user.i18n.bindMobileEmail through bindMobileEmail.
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.i18n.bindMobileEmail", request);
        addSubscribe(mApiService.bindMobileEmail(m)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // Each value that HttpResultFunc lets through counts as a successful bind;
                        // the value itself is ignored.
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getFailed takes no message, so the detail in e goes only to the
                        // super.onError handling.
                        mView.getFailed();
                    }
                }));
    }
}
