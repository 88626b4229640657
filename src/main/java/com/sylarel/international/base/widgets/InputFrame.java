package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the one-field input rows (AccountInputFrame, VerificationCodeFrame): a horizontal row
 * with a single-line 15sp field, which the subclass places, whose text after every change goes
 * to the change listener.
 */
public abstract class InputFrame extends LinearLayout {
    protected final EditText mEditText;
    private AccountInputFrame.AccountInputFrameChange mChange;

    protected InputFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new AppCompatEditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mChange != null) {
                    mChange.onChange(s.toString());
                }
            }
        });
    }

    /**
     * @param maxLength longest text the field takes
     * @param filters   further input filters
     * @param watcher   a further text watcher, or null
     * @param focus     told when the field gains or loses focus
     * @param change    told the text after every change
     * @param inputType input type of the field, or -1 to keep it
     */
    protected void setUpField(int maxLength, List<InputFilter> filters, TextWatcher watcher,
                              OnFocusChangeListener focus, AccountInputFrame.AccountInputFrameChange change,
                              int inputType) {
        List<InputFilter> all = new ArrayList<>();
        if (filters != null) {
            all.addAll(filters);
        }
        all.add(new InputFilter.LengthFilter(maxLength));
        mEditText.setFilters(all.toArray(new InputFilter[0]));
        if (watcher != null) {
            mEditText.addTextChangedListener(watcher);
        }
        mEditText.setOnFocusChangeListener(focus);
        mChange = change;
        if (inputType != -1) {
            mEditText.setInputType(inputType);
        }
    }

    public String getTxt() {
        return mEditText.getText().toString().trim();
    }
}
