/*
 * Handles email sign-up in up to three steps. getVerificationCode sends mtop.app.getEmailCode, and
 * doRegister sends mtop.user.i18n.emailRegister. When registration succeeds, doRegister calls
 * doLogin with the same email and password. Network calls share one chain: composeParams builds
 * the parameters, the ApiService call goes through the SchedulersCompat transformer and
 * HttpResultFunc, and addSubscribe takes the subscription. The view's getSuccess fires only after
 * that follow-up login succeeds, while getFailed covers a failed registration or a failed login.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.EmailRegisterRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.login.LoginCallback;
import com.sylarel.international.base.manager.login.PasswordLoginEmailRequest;

import java.util.Map;

public class EmailRegisterPresenter extends BasePresenter<EmailRegisterContract.View> implements EmailRegisterContract.Presenter {
    /**
     * Package-private and fetched once per presenter from HttpClientManager.getInstance().
     */
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        Map<String, Object> m = ParamsManager.composeParams("mtop.app.getEmailCode", request);
        addSubscribe(mApiService.getEmailCode(m)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs BaseSubscriber's handling first, then the view is
                        // told the code request failed.
                        mView.getVerificationFailed();
                    }
                }));

    }

    @Override
    public void doRegister(final EmailRegisterRequest request) {
        // The only composeParams call in these presenters that passes a third argument, "1.0",
        // along with the operation name and request.
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.i18n.emailRegister", request, "1.0");
        addSubscribe(mApiService.UserEmailRegister(m)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // A successful registration does not yet report success; it starts a login
                        // with request.getEmail() and request.getPwd(), and only the outcome of
                        // that login reaches getSuccess or getFailed.
                        doLogin(request.getEmail(), request.getPwd());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Registration errors pass e.getMessage() to the view, so the view sees
                        // the throwable's own message, which may be null.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void doLogin(String email, String password) {
        new PasswordLoginEmailRequest(email, password).login(new LoginCallback() {
            @Override
            public void loginStart() {
                // Uses the no-argument showProgressDialog, unlike the login presenters, which pass
                // a message string.
                mView.showProgressDialog();
            }

            @Override
            public void loginSuccess(String openId) {
                // Here the view is notified before the dialog is dismissed, the reverse of the
                // order in EmailLoginPresenter.
                mView.getSuccess();
                mView.dismissProgressDialog();
            }

            @Override
            public void loginFailed() {
                // A failed login after a successful registration ends in the same getFailed
                // callback as a failed registration, but with no message taken from the login
                // layer.
                mView.getFailed("");
                mView.dismissProgressDialog();
            }

        });
    }
}
