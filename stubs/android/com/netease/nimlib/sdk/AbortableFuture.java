// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.AbortableFuture), which no served package provides.
package com.netease.nimlib.sdk;

/**
 * Result of an asynchronous SDK call that is already complete: the callback is told at once.
 */
public class AbortableFuture<T> {

    private final T mResult;

    public AbortableFuture(T result) {
        mResult = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) {
            callback.onSuccess(mResult);
        }
    }

    public boolean abort() {
        return false;
    }
}
