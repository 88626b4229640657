package com.sylarel.international.base.push.huawei.android.hms.agent.common.handler;

/**
 * 接口结果码回调
 */
public interface ICallbackCode {
    /**
     * 结果码回调
     *
     * @param rtnCode 结果码
     */
    void onResult(int rtnCode);
}
