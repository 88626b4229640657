/*
 * Converts dp to pixels and reports the screen width, both from the context's display metrics.
 */
package com.sylarel.international.base.utils;

import android.content.Context;

/**
 * Display helpers.
 */
public class CommonUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
