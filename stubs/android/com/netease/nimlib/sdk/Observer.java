// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.Observer), which no served package provides.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Receives events the SDK reports.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
