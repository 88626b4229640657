package com.sylarel.international.base.manager.login;

import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.request.IRequest;

/**
 * Login with phone number (in the saved country code) and password: API "mtop.user.login",
 * data {mobile, countryCode, password, clientId}.
 */
public class PasswordLoginRequest implements IRequest {
    public static final String API = "mtop.user.login";

    private String mobile;
    private String countryCode;
    private String password;
    private String clientId;

    public PasswordLoginRequest(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
        this.countryCode = AccountManager.getInstance().getInternationalCode();
        this.clientId = AccountManager.getInstance().getClientId();
    }

    public void login(LoginCallback callback) {
        AccountManager.getInstance().login(API, this, mobile, callback);
    }
}
