/*
 * Links a phone number or an email address to the account, in a mode chosen by the accountType
 * extra. The user enters the account, taps get-code, and the presenter is asked to send a code
 * while the button counts down. The Finish button turns on only when both the account field and
 * the code field hold text. On Finish, a check request is built with every field set for the
 * current mode and passed to the presenter. getSuccess then closes the screen, which hands the
 * result back to the caller that started it for a result. The presenter's failure callbacks
 * dismiss the dialog, and a failed code request also stops the countdown.
 */
package com.sylarel.international.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.account.presenter.BindAccountContract;
import com.sylarel.international.account.presenter.BindAccountPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.widgets.CountDownTimerButton;
import com.sylarel.international.base.widgets.MaterialToolBar;

import rx.functions.Action1;

/**
 * 账户绑定
 */

public class BindAccountActivity extends BaseActivity<BindAccountPresenter>
        implements BindAccountContract.View {
    /**
     * Intent extra key that start writes the account type under and getExtras reads it back from.
     */
    private static final String ACCOUNT_TYPE = "accountType";
    private MaterialToolBar bindEmailPhoneBar;
    private EditText bindAccountEmail;
    private LinearLayout bindAccountPhoneLinear;
    private TextView bindAccountInternational;
    private EditText bindAccountPhone;
    private EditText bindAccountSmsverify;
    private CountDownTimerButton bindAccountGetSmsCode;
    private Button bindAccountFinish;
    /**
     * "email" selects the email flow; any other value, such as "phone", selects the phone flow
     * wherever this is compared. It must be non-null, because each check calls equals on it.
     */
    private String accountType;
    /**
     * The three request objects are reused across taps, and each tap overwrites only the fields it
     * sends.
     */
    private GetPhoneVerificationCodeRequest phoneVerificationCodeRequest = new GetPhoneVerificationCodeRequest();
    private GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest();
    private CheckVerificationCodeRequest phoneEmailRequest = new CheckVerificationCodeRequest();

    public static void start(Activity activity, String accountType) {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        // AccountSafeActivity does not inspect request code 306; it refreshes user info on any
        // result, so finishing here triggers that refresh.
        activity.startActivityForResult(intent, 306);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected BindAccountPresenter initPresenter() {
        return new BindAccountPresenter();
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // This reads views bound in assignViews, so assignViews must run first. Only the input
        // that is visible for the mode is watched, along with the code field below.
        accountType = bundle.getString(ACCOUNT_TYPE);
        if (accountType.equals("email")) {
            RxTextView.afterTextChangeEvents(bindAccountEmail).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                @Override
                public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                    checkIsEmpty();
                }
            });
        } else {
            RxTextView.afterTextChangeEvents(bindAccountPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                @Override
                public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                    checkIsEmpty();
                }
            });
        }

        // The code field is watched in both modes, and each change re-runs checkIsEmpty.
        RxTextView.afterTextChangeEvents(bindAccountSmsverify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        bindAccountInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 105 is the one onActivityResult matches to take the chosen country
                // code.
                startActivityForResult(new Intent(BindAccountActivity.this, CountryCodeActivity.class), 105);
            }
        });
    }

    @Override
    protected void assignViews() {
        bindEmailPhoneBar = findViewById(R.id.bind_email_phone_bar);
        bindAccountEmail = findViewById(R.id.bind_account_email);
        bindAccountPhoneLinear = findViewById(R.id.bind_account_phone_linear);
        bindAccountInternational = findViewById(R.id.bind_account_international);
        bindAccountPhone = findViewById(R.id.bind_account_phone);
        bindAccountSmsverify = findViewById(R.id.bind_account_smsverify);
        bindAccountGetSmsCode = findViewById(R.id.bind_account_get_sms_code);
        bindAccountFinish = findViewById(R.id.bind_account_finish);
        // The starting country code comes from AccountManager. A pick from CountryCodeActivity
        // replaces it, and it is trimmed before being sent.
        bindAccountInternational.setText(AccountManager.getInstance().getInternationalCode());
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void registerListeners() {
        bindAccountGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = bindAccountEmail.getText().toString();
                String phone = bindAccountPhone.getText().toString();
                // Both fields are read whatever the mode, and the hidden one is normally empty. In
                // email mode with nothing typed, email "" and phone "" land on this toast.
                if (StringUtils.isEmpty(email)&&StringUtils.isEmpty(phone)){
                    ToastUtils.showShortToast(mContext,R.string.please_enter_your_account);
                    return;
                }
                // Format is checked only in email mode: "abc" shows wrong_email and starts no
                // countdown. A phone only has to be non-empty.
                if (accountType.equals("email") && !EmailValid.isEmailValid(email)) {
                    ToastUtils.showShortToast(mContext,R.string.wrong_email);
                } else {
                    if (accountType.equals("email")) {
                        // The countdown starts before the request goes out, and
                        // getVerificationFailed stops it if the request fails.
                        bindAccountGetSmsCode.startCountDown();
                        getVerificationCodeRequest.setEmail(email);
                        // The email code request sends type "6" and the phone one sends "16", so
                        // the two modes never share a type value.
                        getVerificationCodeRequest.setType("6");
                        AnalyticsManager.onEvent(BindAccountActivity.this, "settings_linked_email_code");
                        mPresenter.getEmailVerificationCode(getVerificationCodeRequest);
                    } else {
                        bindAccountGetSmsCode.startCountDown();
                        phoneVerificationCodeRequest.setCountryCode(bindAccountInternational.getText().toString().trim());
                        phoneVerificationCodeRequest.setPhone(phone);
                        phoneVerificationCodeRequest.setType("16");
                        AnalyticsManager.onEvent(BindAccountActivity.this, "settings_linked_phone_code");
                        mPresenter.getPhoneVerificationCode(phoneVerificationCodeRequest);
                    }
                }
            }
        });
        bindAccountFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish can only be enabled through checkIsEmpty, so both the account and the
                // code are non-empty here. The code is sent untrimmed.
                String code = bindAccountSmsverify.getText().toString();
                if (accountType.equals("email")) {
                    String email = bindAccountEmail.getText().toString();
                    // The email check uses type "2" with an empty country code and phone, so the
                    // reused request carries only email data.
                    phoneEmailRequest.setType("2");
                    phoneEmailRequest.setCountryCode("");
                    phoneEmailRequest.setPhone("");
                    phoneEmailRequest.setEmail(email);
                    phoneEmailRequest.setVerificationCode(code);
                    AnalyticsManager.onEvent(BindAccountActivity.this, "settings_linked_email_submit");
                    mPresenter.checkVerificationCode(phoneEmailRequest);
                } else {
                    String phone = bindAccountPhone.getText().toString();
                    // The phone check uses type "1", the trimmed country code from the picker
                    // field, and an empty email.
                    phoneEmailRequest.setType("1");
                    phoneEmailRequest.setCountryCode(bindAccountInternational.getText().toString().trim());
                    phoneEmailRequest.setPhone(phone);
                    phoneEmailRequest.setEmail("");
                    phoneEmailRequest.setVerificationCode(code);
                    AnalyticsManager.onEvent(BindAccountActivity.this, "settings_linked_phone_submit");
                    mPresenter.checkVerificationCode(phoneEmailRequest);
                }
            }
        });
    }

    @Override
    protected void doAction() {
        // Shows only the input for the chosen mode and sets a matching toolbar title. The phone
        // container holds both the country code and the number.
        if (accountType.equals("email")) {
            AnalyticsManager.onEvent(BindAccountActivity.this, "settings_linked_email_enter");
            bindAccountEmail.setVisibility(View.VISIBLE);
            bindAccountPhoneLinear.setVisibility(View.GONE);
            bindEmailPhoneBar.setTitle(R.string.linked_email);
        } else {
            AnalyticsManager.onEvent(BindAccountActivity.this, "settings_linked_phone_enter");
            bindAccountEmail.setVisibility(View.GONE);
            bindAccountPhoneLinear.setVisibility(View.VISIBLE);
            bindEmailPhoneBar.setTitle(R.string.linked_mobile_number);
        }
    }

    @Override
    public void getSuccess() {
        ToastUtils.showShortToast(mContext, R.string.linked_successfully);
        finish();
    }

    @Override
    public void getFailed() {
        // Only the dialog is dismissed. The inputs and the countdown stay as they are, so the user
        // can edit and submit again.
        mProgressDialog.dismiss();
    }

    @Override
    public void getVerificationFailed() {
        // Ends the countdown that the get-code tap started, then dismisses the dialog.
        bindAccountGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Ends any running countdown before the activity is torn down.
        bindAccountGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    /**
     * Enables Finish only when the input for the current mode and the code both hold text. For
     * example, phone mode with phone "123" and an empty code leaves it disabled.
     */
    private void checkIsEmpty() {
        if (accountType.equals("email")) {
            if (bindAccountEmail.length() > 0 && bindAccountSmsverify.length() > 0) {
                bindAccountFinish.setEnabled(true);
            } else {
                bindAccountFinish.setEnabled(false);
            }
        } else {
            if (bindAccountPhone.length() > 0 && bindAccountSmsverify.length() > 0) {
                bindAccountFinish.setEnabled(true);
            } else {
                bindAccountFinish.setEnabled(false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 105 with data is handled. A missing or empty "code" extra keeps the current
        // country code.
        if (requestCode == 105 && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("code")))
                bindAccountInternational.setText(data.getStringExtra("code"));
        }
    }

}
