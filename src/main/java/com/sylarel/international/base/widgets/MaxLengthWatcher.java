package com.sylarel.international.base.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText's text within maxLength characters (longer input is cut) and passes every
 * change on as a string.
 */
public class MaxLengthWatcher implements TextWatcher {

    public interface AfterTextChanged {
        void res(String text);
    }

    private final int mMaxLength;
    private final EditText mEditText;
    private final AfterTextChanged mAfterTextChanged;

    public MaxLengthWatcher(Context context, int maxLength, EditText editText, AfterTextChanged afterTextChanged) {
        mMaxLength = maxLength;
        mEditText = editText;
        mAfterTextChanged = afterTextChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            // Cutting the text calls this watcher again with the shortened text.
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
            return;
        }
        if (mAfterTextChanged != null) {
            mAfterTextChanged.res(s.toString());
        }
    }
}
