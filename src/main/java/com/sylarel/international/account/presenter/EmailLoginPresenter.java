/*
 * Runs a password login by email and shows its progress on the view. The progress dialog opens
 * when the login starts and closes before the result is passed on. Unlike the username login, the
 * open ID from a successful login is forwarded to the view.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.manager.login.LoginCallback;
import com.sylarel.international.base.manager.login.PasswordLoginEmailRequest;

public class EmailLoginPresenter extends BasePresenter<EmailLoginContract.View> implements EmailLoginContract.Presenter {

    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void loginByEmail(String email, String password) {
        // Each call builds a new PasswordLoginEmailRequest, and every callback acts on mView from
        // BasePresenter.
        new PasswordLoginEmailRequest(email, password).login(new LoginCallback() {
            @Override
            public void loginStart() {
                mView.showProgressDialog("");
            }

            @Override
            public void loginSuccess(String openId) {
                mView.dismissProgressDialog();
                // The dialog is dismissed before loginSuccess, so the view is no longer showing
                // progress when it handles the open ID.
                mView.loginSuccess(openId);
            }

            @Override
            public void loginFailed() {
                mView.dismissProgressDialog();
                // The failure callback carries no reason, so nothing from the login layer reaches
                // the view's message.
                mView.loginFailed("");
            }

        });
    }
}
