package com.sylarel.international.base.widgets.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Quantity input filter: refuses an edit that would leave anything but a positive whole number
 * (digits only, no leading zero). An empty box is allowed.
 */
public class PositiveIntegerInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.matches("[1-9][0-9]*")) {
            return null;
        }
        return "";
    }
}
