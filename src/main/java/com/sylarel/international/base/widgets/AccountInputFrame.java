package com.sylarel.international.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.international.base.manager.AccountManager;

import java.util.List;

/**
 * Account input row: an optional country dialing-code selector followed by the email/phone field.
 * {@link #setEditLayout} configures it and reports focus, country taps and every text change.
 */
public class AccountInputFrame extends InputFrame {

    /**
     * Told the field's text after every change.
     */
    public interface AccountInputFrameChange {
        void onChange(String value);
    }

    private final LinearLayout mLlCountry;
    private final TextView mTvInternational;

    public AccountInputFrame(Context context) {
        this(context, null);
    }

    public AccountInputFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(8);

        mLlCountry = new LinearLayout(context);
        mLlCountry.setGravity(Gravity.CENTER_VERTICAL);
        mLlCountry.setPadding(0, 0, pad, 0);
        mTvInternational = new TextView(context);
        mTvInternational.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvInternational.setTextColor(Color.parseColor("#333333"));
        mTvInternational.setPadding(pad, pad, pad, pad);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
        mLlCountry.addView(mTvInternational, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLlCountry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * @param maxLength    longest text the field takes
     * @param filters      further input filters
     * @param watcher      a further text watcher, or null
     * @param focus        told when the field gains or loses focus
     * @param countryClick runs when the country code is tapped
     * @param change       told the text after every change
     * @param inputType    input type of the field, or -1 to keep it
     */
    public void setEditLayout(int maxLength, List<InputFilter> filters, TextWatcher watcher,
                              OnFocusChangeListener focus, OnClickListener countryClick,
                              AccountInputFrameChange change, int inputType) {
        setUpField(maxLength, filters, watcher, focus, change, inputType);
        mTvInternational.setOnClickListener(countryClick);
    }

    public void setEditLayout(int maxLength, List<InputFilter> filters, TextWatcher watcher,
                              OnFocusChangeListener focus, OnClickListener countryClick,
                              AccountInputFrameChange change) {
        setEditLayout(maxLength, filters, watcher, focus, countryClick, change, -1);
    }

    public EditText getPhoneLoginAccountPhone() {
        return mEditText;
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * Whether the country code selector is part of this input (phone) or not (email).
     */
    public void setIsllCountry(boolean isCountry) {
        setLlCountryVisible(isCountry);
    }

    public void setLlCountryVisible(boolean visible) {
        mLlCountry.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTxt(String text) {
        mEditText.setText(text);
    }

    public String getInternational() {
        return mTvInternational.getText().toString().trim();
    }

    public void setInternational(String code) {
        mTvInternational.setText(code);
    }

    /**
     * Shows the country code greyed out; it cannot be changed.
     */
    public void setInternationalGray() {
        mTvInternational.setTextColor(Color.parseColor("#999999"));
        mTvInternational.setEnabled(false);
        mTvInternational.setClickable(false);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
