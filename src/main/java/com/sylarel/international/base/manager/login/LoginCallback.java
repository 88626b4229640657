package com.sylarel.international.base.manager.login;

/**
 * Progress of a login.
 */
public interface LoginCallback {
    void loginStart();

    /**
     * @param openId the account that logged in
     */
    void loginSuccess(String openId);

    void loginFailed();
}
