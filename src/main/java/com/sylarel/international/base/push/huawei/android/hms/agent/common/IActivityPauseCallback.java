/*
 * Callback interface given the activity from a pause event.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

import android.app.Activity;

/**
 * ActivityPause 回调
 *
 *
 */
public interface IActivityPauseCallback {
    void onActivityPause(Activity activity);
}
