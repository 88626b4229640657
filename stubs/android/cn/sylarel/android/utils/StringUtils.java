// Stand-in for the in-house utility library cn.sylarel.android.utils (StringUtils), which no served package provides.
package cn.sylarel.android.utils;

/**
 * String helpers used by the input forms.
 */
public class StringUtils {

    /** True for null, "" or a string of blanks only. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The text without leading and trailing blanks; null stays null. */
    public static String trimString(CharSequence text) {
        return text == null ? null : text.toString().trim();
    }

    /** Length of the string, 0 for null. */
    public static int getStringLength(String str) {
        return str == null ? 0 : str.length();
    }
}
