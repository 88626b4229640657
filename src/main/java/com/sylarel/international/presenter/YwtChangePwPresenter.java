/*
 * Sends a verification code to the buyer's email or phone and checks the code the buyer types,
 * reporting each outcome to the view. The four public methods only wrap their request with the
 * matching endpoint name and pass the call to sendCode or checkCode. Those two helpers differ only
 * in the callbacks they fire. YwtForgotPasswordPresenter extends this class and reuses all four
 * methods, and the change-email/phone presenter also calls errorMessage.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiException;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.HttpResult;

import java.util.Map;

import rx.Observable;

/**
 * Sends and checks the codes of the change-password verification, by email or by phone (the same
 * calls as the account package's ForgetChangePwPresenter).
 */
public class YwtChangePwPresenter extends BasePresenter<YwtChangePwContract.View> implements YwtChangePwContract.Presenter {
    /**
     * Built per instance from the HttpClientManager singleton; subclasses declare their own field
     * of the same name.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getEmailVerificationCode(GetVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.getEmailCode", request);
        sendCode(mApiService.getEmailCode(req));
    }

    @Override
    public void getVerificationCode(GetPhoneVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
        sendCode(mApiService.getVerificationCode(req));
    }

    @Override
    public void checkEmailVerificationCode(CheckVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.checkEmailCode", request);
        checkCode(mApiService.checkEmailVerificationCode(req));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.checkVerificationCode", request);
        checkCode(mApiService.checkVerificationCode(req));
    }

    private void sendCode(Observable<HttpResult<Object>> call) {
        // A successful send fires getVerifiSuccess and ignores the returned data; no progress
        // dialog is shown while it runs.
        addSubscribe(call
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.getVerifiSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The inherited error handling runs first, then the view is told the send
                        // failed, with no message.
                        super.onError(e);
                        mView.getVerifiFailed();
                    }
                }));
    }

    private void checkCode(Observable<HttpResult<Object>> call) {
        // Same pipeline as sendCode, but it reports through getSuccess and getFailed, and
        // getFailed carries the reason.
        addSubscribe(call
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(errorMessage(e));
                    }
                }));
    }

    /**
     * The server's message of a failed call, else the exception's.
     */
    static String errorMessage(Throwable e) {
        // Only an ApiException that carries a result yields the server's text: a result holding
        // message M returns M. An ApiException with no result, or any other exception, returns the
        // exception's own message, which may be null.
        if (e instanceof ApiException && ((ApiException) e).getResult() != null) {
            return ((ApiException) e).getResult().getMessage();
        }
        return e.getMessage();
    }
}
