/*
 * Generic callback that receives a result code together with a result object of type R.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common.handler;

/**
 * 接口接口回调
 */
public interface ICallbackResult<R> {
    void onResult(int rtnCode, R resultObj);
}
