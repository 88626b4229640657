package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylarel.international.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Verification code row: the code field and the "send code" countdown button.
 */
public class VerificationCodeFrame extends LinearLayout {
    private final EditText mEtSmsCode;
    private final CountDownTimerButton mBtnGetSmsCode;
    private AccountInputFrame.AccountInputFrameChange mChange;

    public VerificationCodeFrame(Context context) {
        this(context, null);
    }

    public VerificationCodeFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEtSmsCode = new AppCompatEditText(context);
        mEtSmsCode.setSingleLine(true);
        mEtSmsCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEtSmsCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEtSmsCode.setHint(R.string.verification_code);
        addView(mEtSmsCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnGetSmsCode = new CountDownTimerButton(context);
        mBtnGetSmsCode.setText(R.string.send_sms);
        addView(mBtnGetSmsCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEtSmsCode.addTextChangedListener(new TextWatcher() {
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
     * @param maxLength longest code the field takes
     * @param filters   further input filters
     * @param watcher   a further text watcher, or null
     * @param focus     told when the field gains or loses focus
     * @param change    told the text after every change
     * @param inputType input type of the field, or -1 to keep it
     */
    public void setEditLayout(int maxLength, List<InputFilter> filters, TextWatcher watcher,
                              OnFocusChangeListener focus, AccountInputFrame.AccountInputFrameChange change,
                              int inputType) {
        List<InputFilter> all = new ArrayList<>();
        if (filters != null) {
            all.addAll(filters);
        }
        all.add(new InputFilter.LengthFilter(maxLength));
        mEtSmsCode.setFilters(all.toArray(new InputFilter[0]));
        if (watcher != null) {
            mEtSmsCode.addTextChangedListener(watcher);
        }
        mEtSmsCode.setOnFocusChangeListener(focus);
        mChange = change;
        if (inputType != -1) {
            mEtSmsCode.setInputType(inputType);
        }
    }

    public EditText getEtSmsCode() {
        return mEtSmsCode;
    }

    public CountDownTimerButton getPhoneLoginGetSmsCode() {
        return mBtnGetSmsCode;
    }

    public String getTxt() {
        return mEtSmsCode.getText().toString().trim();
    }
}
