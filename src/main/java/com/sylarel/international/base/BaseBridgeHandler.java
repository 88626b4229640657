package com.sylarel.international.base;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * A JS bridge handler together with the name a web page calls it by.
 */
public class BaseBridgeHandler implements BridgeHandler {
    private final String mHandlerName;
    private final BridgeHandler mHandler;

    public BaseBridgeHandler(String handlerName, BridgeHandler handler) {
        mHandlerName = handlerName;
        mHandler = handler;
    }

    public String getHandlerName() {
        return mHandlerName;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        mHandler.handler(data, function);
    }
}
