package com.sylarel.international.base.push.huawei.android.hms.agent.common.handler;

/**
 * 连接接口
 */
public interface ConnectHandler {
    /**
     * 连接响应码
     *
     * @param rst
     */
    void onConnect(int rst);
}
