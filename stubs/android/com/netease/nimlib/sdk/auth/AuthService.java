// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.AuthService), which no served package provides.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Signs the IM client in. With no IM server behind it, an account with a token is accepted as it
 * is and the client reports LOGINED; one without stays UNLOGIN.
 */
public class AuthService {

    public void login(LoginInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
            NIMClient.setStatus(StatusCode.LOGINED);
        }
    }
}
