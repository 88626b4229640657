package com.sylarel.international.base.widgets.text;

import android.text.InputFilter;

/**
 * Caps the text at a number of characters; longer input is cut at the cap.
 */
public class LengthFilter extends InputFilter.LengthFilter {

    public LengthFilter(int max) {
        super(max);
    }
}
