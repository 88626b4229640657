package com.sylarel.international.base.push.huawei.android.hms.agent.common.handler;

/**
 * 检查更新的Handler
 */
public interface CheckUpdateHandler extends ICallbackCode {
}
