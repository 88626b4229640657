// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler), which no served package provides.
package com.github.lzyzsd.jsbridge;

/**
 * Native handler for a message a web page sends under a handler name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
