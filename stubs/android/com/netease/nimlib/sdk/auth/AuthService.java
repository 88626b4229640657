// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.AuthService), which no served package provides.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * IM login. With no IM server, a login with an account succeeds at once and the client status
 * becomes LOGINED; logout sets UNLOGIN.
 */
public class AuthService {

    private LoginInfo mLoginInfo;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        mLoginInfo = info;
        NIMClient.setStatus(info != null && info.getAccount() != null ? StatusCode.LOGINED : StatusCode.UNLOGIN);
        return new AbortableFuture<>(info);
    }

    public void logout() {
        mLoginInfo = null;
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }

    /** The account logged in, or null. */
    public String getAccount() {
        return mLoginInfo == null ? null : mLoginInfo.getAccount();
    }
}
