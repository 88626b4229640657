/*
 * Builds the code-entry row on top of InputFrame. The inherited mEditText takes the code, and a
 * CountDownTimerButton for sending the code is added after it. Callers configure the field through
 * setEditLayout and reach both views through the two getters.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sylarel.international.R;

import java.util.List;

/**
 * Verification code row: the code field and the "send code" countdown button.
 */
public class VerificationCodeFrame extends InputFrame {
    private final CountDownTimerButton mBtnGetSmsCode;

    public VerificationCodeFrame(Context context) {
        this(context, null);
    }

    public VerificationCodeFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A numeric keypad with the password variation, so typed digits are masked.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEditText.setHint(R.string.verification_code);
        // The field is added before the button, so the button follows it. Width 0 with weight 1
        // lets the field fill whatever the wrap-content button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnGetSmsCode = new CountDownTimerButton(context);
        mBtnGetSmsCode.setText(R.string.send_sms);
        addView(mBtnGetSmsCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param maxLength longest code the field takes
     * @see InputFrame#setUpField
     */
    public void setEditLayout(int maxLength, List<InputFilter> filters, TextWatcher watcher,
                              OnFocusChangeListener focus, AccountInputFrame.AccountInputFrameChange change,
                              int inputType) {
        // All arguments go unchanged to the inherited setUpField.
        setUpField(maxLength, filters, watcher, focus, change, inputType);
    }

    public EditText getEtSmsCode() {
        return mEditText;
    }

    public CountDownTimerButton getPhoneLoginGetSmsCode() {
        return mBtnGetSmsCode;
    }
}
