// Stand-in for the in-house utility library cn.sylarel.android.utils (ToastUtils), which no served package provides.
package cn.sylarel.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short and long toasts.
 */
public class ToastUtils {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
