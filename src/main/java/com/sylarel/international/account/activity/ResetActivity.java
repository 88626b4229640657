/*
 * Collects a new password twice and submits it through ResetPresenter, choosing one of three
 * requests from the extras that start packs: an email reset or a phone reset, both carrying the
 * verification code, when pwType is "forget", or a plain password update otherwise. BaseActivity
 * hooks supply the layout, presenter and views, and getExtras must fill pwType and accountType
 * before doAction or a click reads them. The submit button is enabled only while both fields hold
 * text. A progress dialog spans each request, and the presenter's getSuccess or getFailed callback
 * closes it.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.model.request.ResetEmailPasswordRequest;
import com.sylarel.international.account.model.request.ResetPasswordRequest;
import com.sylarel.international.account.model.request.UpdatePasswordRequest;
import com.sylarel.international.account.presenter.ResetContract;
import com.sylarel.international.account.presenter.ResetPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.widgets.MaterialToolBar;
import com.sylarel.international.base.widgets.PasswordEditText;

import rx.functions.Action1;

public class ResetActivity extends BaseActivity<ResetPresenter> implements ResetContract.View {

    private MaterialToolBar mToolBar;
    private String pwType;
    private String accountType;
    private PasswordEditText mEtResetPassword;
    private PasswordEditText mEtResetRepassword;
    /**
     * The three request objects are created once and refilled on every submit, so a repeated click
     * reuses them.
     */
    private ResetPasswordRequest mRequest = new ResetPasswordRequest();
    private UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest();
    private ResetEmailPasswordRequest resetEmailPasswordRequest = new ResetEmailPasswordRequest();
    private String phone;
    private String sms;
    private String email;
    private Button mBtnReset;

    /**
     * Sets the new password after the code of account (an email or a phone, as accountType says)
     * passed the check; mode is "forget" (reset with the code) or "change" (signed in).
     */
    public static void start(Context context, String accountType, String verificationCode, String account,
                             String countryCode, String mode) {
        // The account goes under "email" when accountType is "email" and under "phone" for any
        // other type, so getExtras finds exactly one of the two set; the code travels under "sms".
        Intent intent = new Intent(context, ResetActivity.class);
        intent.putExtra("pwType", mode);
        intent.putExtra("accountType", accountType);
        intent.putExtra("email".equals(accountType) ? "email" : "phone", account);
        intent.putExtra("sms", verificationCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset;
    }

    @Override
    protected ResetPresenter initPresenter() {
        return new ResetPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning false keeps this screen off the event bus that BaseActivity manages.
        return false;
    }

    @Override
    protected void assignViews() {
        mToolBar = (MaterialToolBar) findViewById(R.id.toolbar);
        mEtResetPassword = (PasswordEditText) findViewById(R.id.et_reset_password);
        mEtResetRepassword = (PasswordEditText) findViewById(R.id.et_reset_repassword);
        mBtnReset = (Button) findViewById(R.id.btn_reset_ok);
    }

    @Override
    protected void registerListeners() {
        // Both fields re-run checkIsEmpty after each edit, so the button's state always reflects
        // the latest pair of inputs.
        RxTextView.afterTextChangeEvents(mEtResetPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtResetRepassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewChangeEvent) {
                checkIsEmpty();
            }
        });
        // Applied to both fields so the 20-character cap and space filter hold for the password
        // and its repeat alike.
        setEditTextInhibitInputSpace(mEtResetPassword);
        setEditTextInhibitInputSpace(mEtResetRepassword);
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a length under 6 stops first, then a mismatch between the
                // two fields; only input passing both reaches the requests below. With the
                // 20-character filter, a valid password is 6 to 20 characters long.
                if (StringUtils.getStringLength(mEtResetPassword.getText().toString()) < 6) {
                    ToastUtils.showShortToast(ResetActivity.this,R.string.password_length_must_be_six_digits_or_more);
                } else if (!mEtResetRepassword.getText().toString().equals(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(ResetActivity.this,R.string.the_passwords_entered_twice_are_inconsistent);

                } else {
                    // Any accountType other than "email" takes the phone branch, and any pwType
                    // other than "forget" sends updatePwd, which carries only the new password.
                    if (accountType.equals("email")) {
                        if (pwType.equals("forget")) {
                            resetEmailPasswordRequest.setNewPassword(mEtResetPassword.getText().toString());
                            resetEmailPasswordRequest.setEmail(email);
                            resetEmailPasswordRequest.setVerificationCode(sms);
                            AnalyticsManager.onEvent(mContext,"forget_password_new_submit");
                            mPresenter.doEmailReset(resetEmailPasswordRequest);
                        }else {
                            updatePasswordRequest.setNewPwd(mEtResetPassword.getText().toString());
                            AnalyticsManager.onEvent(mContext,"settings_change_password_new_submit");
                            mPresenter.updatePwd(updatePasswordRequest);
                        }
                    }else {
                        if (pwType.equals("forget")) {
                            mRequest.setNewPassword(mEtResetPassword.getText().toString());
                            mRequest.setPhone(phone);
                            mRequest.setVerificationCode(sms);
                            // The country code comes from AccountManager, not from the extras.
                            mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                            AnalyticsManager.onEvent(mContext,"forget_password_new_submit");
                            mPresenter.doReset(mRequest);
                        } else {
                            updatePasswordRequest.setNewPwd(mEtResetPassword.getText().toString());
                            AnalyticsManager.onEvent(mContext,"settings_change_password_new_submit");
                            mPresenter.updatePwd(updatePasswordRequest);
                        }
                    }
                    // Shown after whichever of the four calls ran; getSuccess or getFailed
                    // dismisses it.
                    mProgressDialog.show();
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Each value is null when its key is absent; the code compares pwType and accountType with
        // equals, so both must be present.
        pwType = bundle.getString("pwType");
        accountType = bundle.getString("accountType");
        email = bundle.getString("email");
        phone = bundle.getString("phone");
        sms = bundle.getString("sms");

    }

    @Override
    protected void doAction() {
        // The analytics event and toolbar title follow the same "forget" versus other split as the
        // submit handler.
        if (pwType.equals("forget")){
            AnalyticsManager.onEvent(mContext,"forget_password_new_enter");
            mToolBar.setTitle(R.string.forgot_password);
        }else {
            AnalyticsManager.onEvent(mContext,"settings_change_password_new_enter");
            mToolBar.setTitle(R.string.change_the_password);
        }
    }

    @Override
    public void getSuccess() {
        // On success the screen reports RESULT_OK to any caller waiting for a result and closes.
        ToastUtils.showShortToast(this, R.string.changed_successfully);
        mProgressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getFailed(String errorstr) {
        // On failure only the dialog is dismissed; the screen and the typed passwords stay as they
        // are.
        mProgressDialog.dismiss();
    }

    private void checkIsEmpty() {
        // length() counts characters in the field, so a field holding only allowed characters
        // still counts as filled.
        if (mEtResetPassword.length() > 0 && mEtResetRepassword.length() > 0) {
            mBtnReset.setEnabled(true);
        } else {
            mBtnReset.setEnabled(false);
        }
    }

    /**
     * 禁止EditText输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Only an inserted chunk that is exactly one space is rejected: returning "" drops it,
        // while returning null accepts the input unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field, so this pair is the complete set:
        // the space filter plus a cap of 20 characters.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

}
