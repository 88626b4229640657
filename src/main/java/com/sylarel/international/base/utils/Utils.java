/*
 * Converts between lists and comma-separated strings.
 */
package com.sylarel.international.base.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comma-separated list helpers.
 */
public class Utils {
    public static String listToString(List<String> list) {
        // A null list gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        // Items are trimmed and blanks dropped: " a, ,b " gives [a, b], so a round trip can lose
        // empty entries.
        for (String item : str.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
