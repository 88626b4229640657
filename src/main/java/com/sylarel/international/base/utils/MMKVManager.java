/*
 * Stores values in the private SharedPreferences file "mmkv" of the application context, with
 * objects turned into JSON by GsonUtils. Each call looks the file up again, so the class holds no
 * state.
 */
package com.sylarel.international.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.base.http.GsonUtils;

/**
 * Key-value store in MMKV's place (MMKV's native library cannot load here): values are kept in
 * SharedPreferences, objects as JSON.
 */
public class MMKVManager {
    private static final String PREF_NAME = "mmkv";

    private static SharedPreferences prefs() {
        return AppLauncher.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putObject(String key, Object value) {
        // apply() writes asynchronously; the in-memory value is visible at once.
        prefs().edit().putString(key, GsonUtils.obj2string(value)).apply();
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        return GsonUtils.string2obj(prefs().getString(key, null), clazz);
    }

    public static void putString(String key, String value) {
        // Unlike the other writes, commit() blocks until the value is on disk.
        prefs().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // Gives null for a key never stored or already removed.
        return prefs().getString(key, null);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
