// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.DefaultHandler), which no served package provides.
package com.github.lzyzsd.jsbridge;

/**
 * Handler for messages sent without a handler name: it answers with an empty reply.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
