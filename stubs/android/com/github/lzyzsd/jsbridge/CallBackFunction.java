// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction), which no served package provides.
package com.github.lzyzsd.jsbridge;

/**
 * Sends a handler's reply back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
