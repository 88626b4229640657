/*
 * Callback interface given the activity from a resume event.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

import android.app.Activity;

/**
 * ActivityResume 回调
 *
 *
 */
public interface IActivityResumeCallback {
    void onActivityResume(Activity activity);
}
