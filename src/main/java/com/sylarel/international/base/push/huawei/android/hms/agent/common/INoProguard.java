package com.sylarel.international.base.push.huawei.android.hms.agent.common;

/**
 * 不加入混淆
 *
 *
 */
public interface INoProguard {
}
