/*
 * A singleton reads and writes the release type under one preference key, and an unset or empty
 * value reads as RELEASE.
 */
package com.sylarel.international.base;

import android.content.Context;

import cn.sylarel.android.utils.PreferencesUtils;

/**
 * The server release type ("release", "test", "debug"), stored in preferences.
 */
public class ServerConfigManager {
    private static final String KEY_RELEASE_TYPE = "RELEASE_TYPE";
    public static final String RELEASE = "release";
    private static ServerConfigManager sInstance;

    public static synchronized ServerConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServerConfigManager();
        }
        return sInstance;
    }

    public String getReleaseType(Context context) {
        String type = PreferencesUtils.getString(context, KEY_RELEASE_TYPE);
        // For example, a fresh install has no stored value, so release is returned until
        // setReleaseType stores another type.
        return type == null || type.length() == 0 ? RELEASE : type;
    }

    public void setReleaseType(Context context, String releaseType) {
        PreferencesUtils.putString(context, KEY_RELEASE_TYPE, releaseType);
    }
}
