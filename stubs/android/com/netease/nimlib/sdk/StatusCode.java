// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusCode), which no served package provides.
package com.netease.nimlib.sdk;

/**
 * Login state of the IM client.
 */
public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    KICKOUT
}
