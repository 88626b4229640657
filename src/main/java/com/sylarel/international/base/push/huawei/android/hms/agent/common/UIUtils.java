/*
 * Helper that checks whether an activity's window is fullscreen.
 */
package com.sylarel.international.base.push.huawei.android.hms.agent.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 查看activity是否全屏的帮助类
 */
public final class UIUtils {
    // 用于判断当前显示的ui是否是全屏的
    public static boolean isActivityFullscreen(Activity activity) {
        // Masks the window flags with FLAG_FULLSCREEN, so the result is true whenever that bit is
        // set, whatever other flags are present.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
