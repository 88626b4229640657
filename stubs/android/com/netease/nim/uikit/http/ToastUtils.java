// Stand-in for the NetEase NIM UIKit module class com.netease.nim.uikit.http.ToastUtils, which no served package provides.
package com.netease.nim.uikit.http;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
