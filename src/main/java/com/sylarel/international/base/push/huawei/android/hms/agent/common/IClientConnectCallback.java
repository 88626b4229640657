package com.sylarel.international.base.push.huawei.android.hms.agent.common;

/**
 * 连接接口
 *
 *
 */
public interface IClientConnectCallback {
}
