/*
 * Abstract base for agents implementing IClientConnectCallback; connect only writes a debug log
 * line.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

public abstract class BaseApiAgent implements IClientConnectCallback {

    /**
     * 连接
     *
     * @see IClientConnectCallback
     */
    protected void connect() {
        HMSAgentLog.d("connect");

    }
}
