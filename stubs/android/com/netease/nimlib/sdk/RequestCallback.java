// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.RequestCallback), which no served package provides.
package com.netease.nimlib.sdk;

/**
 * Outcome of an asynchronous SDK call.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
