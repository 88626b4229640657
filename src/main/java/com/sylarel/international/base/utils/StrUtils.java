/*
 * Null-tolerant string checks, a null-to-empty conversion and a clipboard copy that reports
 * success.
 */
package com.sylarel.international.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * String helpers.
 */
public class StrUtils {
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null and "" are not.
        return TextUtils.equals(a, b);
    }

    public static String noNullString(String str) {
        // Lets callers concatenate or display the result without a null check.
        return str == null ? "" : str;
    }

    /**
     * Copies the text to the clipboard; false when there is nothing to copy.
     */
    public static boolean copyStr(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            // A missing clipboard service gives false, the same as empty text.
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, str));
        return true;
    }
}
