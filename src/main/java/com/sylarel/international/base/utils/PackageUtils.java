/*
 * Reads the installed app's version name, version code and distribution channel from the package
 * manager. Failed lookups fall back to "", 0 or "google".
 */
package com.sylarel.international.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and channel of the installed app.
 */
public class PackageUtils {
    private static final String DEFAULT_CHANNEL = "google";

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package info or version name gives "", never null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The channel named by the manifest meta-data "UMENG_CHANNEL", else "google".
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A meta-data value may be parsed as a number or boolean, so it is read as an Object
            // and turned into a string.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both when the key is absent and when the lookup fails.
        return DEFAULT_CHANNEL;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
