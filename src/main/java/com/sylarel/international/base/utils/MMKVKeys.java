package com.sylarel.international.base.utils;

/**
 * Keys of values kept through MMKVManager.
 */
public interface MMKVKeys {
    /** 未上传的崩溃日志 */
    String KEY_CRASH_LOG = "KEY_CRASH_LOG";
    /** 开屏广告 */
    String KEY_SPLASH_ADV = "KEY_SPLASH_ADV";
    /** 分享广告 */
    String KEY_SHARE_ADV = "KEY_SHARE_ADV";
    /** IM 账号信息 */
    String KEY_IM_INFO = "KEY_IM_INFO";
}
