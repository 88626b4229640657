/*
 * Runs a password login for a username and shows its progress on the view. The progress dialog
 * opens when the login starts and closes before the success or failure result is passed on. The
 * open ID from a successful login is not passed on, because the view's loginSuccess takes no
 * arguments.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.manager.login.LoginCallback;
import com.sylarel.international.base.manager.login.PasswordLoginRequest;

public class AccountLoginPresenter extends BasePresenter<AccountLoginContract.View> implements AccountLoginContract.Presenter {

    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void doLogin(String userName, String password) {
        // Each call builds a new PasswordLoginRequest, and every callback works on mView, which
        // comes from BasePresenter.
        new PasswordLoginRequest(userName, password).login(new LoginCallback() {
            @Override
            public void loginStart() {
                mView.showProgressDialog("");
            }

            @Override
            public void loginSuccess(String openId) {
                mView.dismissProgressDialog();
                mView.loginSuccess();
            }

            @Override
            public void loginFailed() {
                // LoginCallback.loginFailed supplies no reason, so nothing from the login layer
                // reaches the view's message.
                mView.dismissProgressDialog();
                mView.loginFailed("");
            }

        });
    }
}
