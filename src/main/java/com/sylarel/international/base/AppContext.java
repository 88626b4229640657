package com.sylarel.international.base;

import android.content.Context;

import com.sylarel.international.AppLauncher;

/**
 * Second holder of the application context; delegates to AppLauncher.
 */
public class AppContext {
    public static Context getContext() {
        return AppLauncher.getContext();
    }
}
