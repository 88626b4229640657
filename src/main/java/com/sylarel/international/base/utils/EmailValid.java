/*
 * Validates an e-mail address against a pattern after trimming it; null or empty input is invalid.
 */
package com.sylarel.international.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * E-mail address check.
 */
public class EmailValid {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
