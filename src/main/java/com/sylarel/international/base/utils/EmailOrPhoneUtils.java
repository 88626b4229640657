package com.sylarel.international.base.utils;

import android.text.TextUtils;

/**
 * Masks e-mail addresses and phone numbers for display.
 */
public class EmailOrPhoneUtils {

    /**
     * "alice@mail.com" -> "al***@mail.com".
     */
    public static String hideEmail(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return email;
        }
        int at = email.indexOf('@');
        String name = email.substring(0, at);
        String keep = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return keep + "***" + email.substring(at);
    }

    /**
     * "13812345678" -> "138****5678"; numbers of 7 digits or fewer are shown as they are.
     */
    public static String getPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
