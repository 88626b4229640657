/*
 * The singleton builds its RxSharedPreferences from the private preferences file in init. If init
 * was never called, it builds them from the launcher's context on first use. getObject wraps a key
 * in a Preference whose adapter converts between the stored JSON string and the given class.
 */
package com.sylarel.international.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.Gson;
import com.sylarel.international.AppLauncher;

/**
 * Holds the app's RxSharedPreferences; objects are stored as JSON through Gson.
 */
public class RxPreferences {
    private static final String PREF_NAME = "rx_preferences";
    private static RxPreferences sInstance;
    private RxSharedPreferences mRxSharedPreferences;

    public static synchronized RxPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new RxPreferences();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is used so the preferences object does not hold on to an
        // activity.
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mRxSharedPreferences = RxSharedPreferences.create(preferences);
    }

    public RxSharedPreferences getRxSharedPreferences() {
        // Without a prior init call, the launcher's context is used.
        if (mRxSharedPreferences == null) {
            init(AppLauncher.getContext());
        }
        return mRxSharedPreferences;
    }

    /**
     * An object preference kept as JSON; null when nothing is stored.
     */
    public <T> Preference<T> getObject(String key, final Class<T> clazz) {
        return getRxSharedPreferences().getObject(key, new Preference.Adapter<T>() {
            // One Gson instance per returned preference, shared by its reads and writes.
            private final Gson mGson = new Gson();

            @Override
            public T get(String key, SharedPreferences preferences) {
                // A missing key reads as a null string, which Gson turns into null.
                return mGson.fromJson(preferences.getString(key, null), clazz);
            }

            @Override
            public void set(String key, T value, SharedPreferences.Editor editor) {
                editor.putString(key, mGson.toJson(value));
            }
        });
    }
}
