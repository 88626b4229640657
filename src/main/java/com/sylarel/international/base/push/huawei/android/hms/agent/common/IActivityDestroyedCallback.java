/*
 * Callback interface given a top activity and an old activity when an activity is destroyed.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

import android.app.Activity;

/**
 * ActivityDestroyed 回调
 *
 *
 */
public interface IActivityDestroyedCallback {
    void onActivityDestroyed(Activity topActivity, Activity oldActivity);
}
