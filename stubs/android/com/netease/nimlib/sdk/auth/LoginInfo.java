// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.LoginInfo), which no served package provides.
package com.netease.nimlib.sdk.auth;

/**
 * The IM account and its token, as the app's server hands them out.
 */
public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
