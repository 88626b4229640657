/*
 * Sends phone or email verification codes and checks them, turning each server reply into a view
 * callback. Every method follows one path: ParamsManager.composeParams wraps the request under an
 * API name, the matching ApiService call runs through SchedulersCompat.applyIoSchedulers and
 * HttpResultFunc, and BasePresenter.addSubscribe keeps the subscription. The presenter holds no
 * state beyond the shared ApiService, and nothing here checks that a code was sent before it is
 * checked.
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

public class ForgetChangePwPresenter extends BasePresenter<ForgetChangePwContract.View> implements ForgetChangePwContract.Presenter {
    /**
     * Fetched once per instance from the HttpClientManager singleton and shared by all four
     * requests.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetPhoneVerificationCodeRequest request) {
        // The API name picks the server operation; the phone and email variants differ only in
        // this name and in the ApiService method called.
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
        // flatMap with HttpResultFunc maps the raw reply to the stream whose item reaches onNext;
        // whatever it rejects arrives in onError instead.
        addSubscribe(mApiService.getVerificationCode(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // The reply content is ignored; any emitted item counts as the code having
                        // been sent.
                        mView.getVerifiSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's own error handling runs first, then the view is told,
                        // with no message passed on.
                        super.onError(e);
                        mView.getVerifiFailed();
                    }


                }));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        // Uses the same request type as the email check, but a different API name and ApiService
        // method.
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.checkVerificationCode", request);
        addSubscribe(mApiService.checkVerificationCode(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object obj) {
                        // Any emitted item means the code was accepted; its content is not read.
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed();
                    }


                }));
    }

    @Override
    public void getEmailVerificationCode(GetVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.getEmailCode", request);
        addSubscribe(mApiService.getEmailCode(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // The email send reuses the phone send's view callbacks, so the view sees
                        // the same outcome either way.
                        mView.getVerifiSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerifiFailed();
                    }


                }));
    }

    @Override
    public void checkEmailVerificationCode(CheckVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.checkEmailCode", request);
        addSubscribe(mApiService.checkEmailVerificationCode(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object obj) {
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed();
                    }


                }));
    }
}
