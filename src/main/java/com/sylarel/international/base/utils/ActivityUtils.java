/*
 * Keeps a weak reference to the latest created or resumed activity through lifecycle callbacks
 * that init registers on the application; getTopActivity reads it back.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity on top (registered by AppLauncher).
 */
public class ActivityUtils {
    private static WeakReference<Activity> sTopActivity;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so a new activity is reachable before its
                // first resume.
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one; destroying an
                // activity further back leaves the top one in place.
                if (sTopActivity != null && sTopActivity.get() == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    /**
     * Returns null before init, after the tracked activity is destroyed, or once it has been
     * collected.
     */
    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }
}
