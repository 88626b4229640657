/*
 * Registers a user by phone, logs them straight in, and requests the phone verification code.
 * getVerificationCode and doRegister go through ParamsManager.composeParams, ApiService and
 * HttpResultFunc. A successful doRegister then chains into doLogin, which uses
 * PasswordLoginRequest and its LoginCallback instead of ApiService. The view's getSuccess
 * therefore means registered and logged in, not just registered.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.PhoneRegisterRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.login.LoginCallback;
import com.sylarel.international.base.manager.login.PasswordLoginRequest;

import java.util.Map;

public class PhoneRegisterPresenter extends BasePresenter<PhoneRegisterContract.View> implements PhoneRegisterContract.Presenter {
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetPhoneVerificationCodeRequest request) {
        Map<String, Object> req = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
        addSubscribe(mApiService.getVerificationCode(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerificationFailed();
                    }


                }));
    }

    @Override
    public void doRegister(PhoneRegisterRequest request) {
        // This is the only call here that uses the three-argument composeParams, passing "2.0"
        // along with the API name and request.
        Map<String, Object> req = ParamsManager.composeParams("mtop.user.register", request, "2.0");
        addSubscribe(mApiService.UserRegister(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object obj) {
                        // The phone number serves as the login name, and the request captured from
                        // doRegister supplies both values, so getSuccess waits for the login to
                        // finish.
                        doLogin(request.getPhone(), request.getPassword());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A registration failure reports the throwable's message, which may be
                        // null; no progress dialog is dismissed, since none was shown on this
                        // path.
                        mView.getFailed(e.getMessage());
                    }


                }));
    }

    @Override
    public void doLogin(String username, String password) {
        new PasswordLoginRequest(username, password).login(new LoginCallback() {

            @Override
            public void loginStart() {
                // The dialog shown here is dismissed in both outcomes below, after the view is
                // told the result.
                mView.showProgressDialog();
            }

            @Override
            public void loginSuccess(String msg) {
                mView.getSuccess();
                mView.dismissProgressDialog();
            }

            @Override
            public void loginFailed() {

                // Login failure passes an empty message, so the view gets no reason for the
                // failure.
                mView.getFailed("");
                mView.dismissProgressDialog();

            }
        });
    }
}
