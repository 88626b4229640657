/*
 * Static debug logger for the push agent; every message goes out under the tag HMSAgent.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

import android.util.Log;

/**
 * HMS agent 日志
 */
public final class HMSAgentLog {
    private static final String TAG = "HMSAgent";

    private HMSAgentLog() {
    }

    public static void d(String log) {
        Log.d(TAG, log);
    }
}
