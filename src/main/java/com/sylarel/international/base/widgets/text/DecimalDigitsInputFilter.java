package com.sylarel.international.base.widgets.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Price input filter: refuses an edit that would leave more than two digits after the decimal
 * point.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return null;
    }
}
