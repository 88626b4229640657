/*
 * Runnable that holds a result code and passes it to an ICallbackCode handler when run, so
 * delivery can go through anything that runs Runnables.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

import com.sylarel.international.base.push.huawei.android.hms.agent.common.handler.ICallbackCode;

/**
 * 接口结果码的回调任务
 *
 */
public class CallbackCodeRunnable implements Runnable {
    private ICallbackCode handlerInner;
    private int rtnCodeInner;

    public CallbackCodeRunnable(ICallbackCode handler, int rtnCode) {
        this.handlerInner = handler;
        this.rtnCodeInner = rtnCode;
    }

    @Override
    public void run() {
        // A null handler makes run do nothing.
        if (handlerInner != null) {
            handlerInner.onResult(rtnCodeInner);
        }
    }
}
