/*
 * Sets up app-wide services from a context. It reads a debug flag from preferences and picks the
 * HTTP environment and log level from it. It then resets PropertiesManager, sets the OSS endpoint
 * and initialises RxPreferences with the context.
 */
package com.sylarel.international.base.utils;

import android.content.Context;

import cn.sylarel.android.utils.PreferencesUtils;

import com.sylarel.international.base.PropertiesManager;
import com.sylarel.international.base.RxPreferences;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.OSSHelper;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class InitUtils {

    public static void init(Context context) {
        //设置环境
        boolean isDebug = PreferencesUtils.getBoolean(context, "DEBUG_MODE");
        // In debug mode the environment name comes from ServerConfigManager and logging is full;
        // otherwise the environment is fixed to "release" and logging is off.
        if (isDebug) {
            String releaseType = ServerConfigManager.getInstance().getReleaseType
                    (context.getApplicationContext());
            HttpClientManager.getInstance().changeEnvironment(releaseType);
            Logger.init().logLevel(LogLevel.FULL);
        } else {
            Logger.init().logLevel(LogLevel.NONE);
            HttpClientManager.getInstance().changeEnvironment("release");
        }
        PropertiesManager.getInstance().reset();
        //初始化OSS的endpoint
        OSSHelper.getInstance().init("http://oss-cn-hangzhou.aliyuncs.com");
        RxPreferences.getInstance().init(context);
    }
}
