/*
 * Runs the first step of resetting a password, either a forgotten one ("forget") or one changed
 * while logged in ("change"), through an email or a phone verification code. pwType and
 * accountType come from the extras in getExtras, and every listener branches on them. The
 * send-code button validates input, starts the countdown and asks the presenter for a code. Next
 * sends the typed code back for checking with the matching type, and getSuccess then opens
 * ResetActivity. Change mode reads the address or number from BuyerInfo, which assignViews loads
 * only when the user is logged in.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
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
import com.sylarel.international.account.presenter.ForgetChangePwContract;
import com.sylarel.international.account.presenter.ForgetChangePwPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.widgets.CountDownTimerButton;
import com.sylarel.international.base.widgets.MaterialToolBar;

import rx.functions.Action1;

public class ForgetChangePwActivity extends BaseActivity<ForgetChangePwPresenter> implements ForgetChangePwContract.View {

    /**
     * Extra key. Its value is compared against "forget" and "change".
     */
    private static final String PASSWORD_TYPE = "pwType";  //忘记密码、更改密码
    /**
     * Extra key. "email" selects email mode; any other value is treated as phone mode.
     */
    private static final String ACCOUNT_TYPE = "accountType";    //邮箱、电话
    private String pwType;
    private String accountType;

    private MaterialToolBar forgetChangePasswordToolBar;
    private EditText forgetChangePasswordEmail;
    private LinearLayout forgetChangePasswordPhoneLinear;    // 电话状态
    private TextView forgetChangePasswordInternational;
    private EditText forgetChangePasswordPhone;
    private CountDownTimerButton forgetChangePasswordGetSmsCode;
    private EditText forgetChangePasswordSmsverify;
    private Button forgetChangePasswordNext;
    private TextView forgetChangePasswordUseEmailInstead;
    /**
     * These request objects are reused across taps, and each tap overwrites the fields it needs
     * before sending.
     */
    private GetPhoneVerificationCodeRequest phoneVerification = new GetPhoneVerificationCodeRequest();
    private CheckVerificationCodeRequest phoneRequest = new CheckVerificationCodeRequest();
    private GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest();

    /**
     * Set only in assignViews when logged in and left null otherwise. Every change-mode path
     * dereferences it.
     */
    private BuyerInfo buyerInfo;

    /**
     * Launches the screen with both mode strings as extras.
     */
    public static void start(Context context, String pwType, String accountType) {
        Intent starter = new Intent(context, ForgetChangePwActivity.class);
        starter.putExtra(PASSWORD_TYPE, pwType);
        starter.putExtra(ACCOUNT_TYPE, accountType);
        context.startActivity(starter);
    }

    @Override
    protected ForgetChangePwPresenter initPresenter() {
        return new ForgetChangePwPresenter();
    }

    @Override
    protected void assignViews() {
        forgetChangePasswordToolBar = (MaterialToolBar) findViewById(R.id.forget_change_password_tool_bar);
        forgetChangePasswordEmail = (EditText) findViewById(R.id.forget_change_password_email);
        forgetChangePasswordPhoneLinear = (LinearLayout) findViewById(R.id.forget_change_password_phone_linear);
        forgetChangePasswordInternational = (TextView) findViewById(R.id.forget_change_password_international);
        // Starts from the code last stored in AccountManager, which CountryCodeActivity updates
        // when the user picks a country.
        forgetChangePasswordInternational.setText(AccountManager.getInstance().getInternationalCode());
        forgetChangePasswordPhone = (EditText) findViewById(R.id.forget_change_password_phone);
        forgetChangePasswordSmsverify = (EditText) findViewById(R.id.forget_change_password_smsverify);
        forgetChangePasswordGetSmsCode = (CountDownTimerButton) findViewById(R.id.forget_change_password_get_sms_code);
        forgetChangePasswordNext = (Button) findViewById(R.id.forget_change_password_next);
        forgetChangePasswordUseEmailInstead = (TextView) findViewById(R.id.forget_change_password_use_email_instead);

        if (AccountManager.getInstance().isLogin()) { //是否登录
            buyerInfo = AccountManager.getInstance().getBuyerInfo();
            // Pre-fills both fields with the buyer's nick values. In change mode getExtras
            // disables these fields, and the requests use getEmail and getPhone instead.
            forgetChangePasswordPhone.setText(StringUtils.trimString(buyerInfo.getNickPhone()));
            forgetChangePasswordEmail.setText(StringUtils.trimString(buyerInfo.getNickEmail()));
        }

    }

    @Override
    protected void registerListeners() {
        //获取验证码
        forgetChangePasswordGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邮箱
                String email = StringUtils.trimString(forgetChangePasswordEmail.getText());
                String phoneNum = StringUtils.trimString(forgetChangePasswordPhone.getText());
                // Rejects when the field of the current mode is empty. The per-mode checks below
                // validate further.
                if (StringUtils.isEmpty(accountType.equals("email") ? email : phoneNum)) {
                    ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                    return;
                }
                // Forget mode validates the typed email. Change mode, checked next, validates the
                // stored email, because the field cannot be edited there.
                if (pwType.equals("forget") && accountType.equals("email")) {
                    if (!EmailValid.isEmailValid(email)) {
                        ToastUtils.showShortToast(mContext, R.string.wrong_email);
                        return;
                    }
                }

                if (pwType.equals("change") && accountType.equals("email")) {
                    if (!EmailValid.isEmailValid(buyerInfo.getEmail())) {
                        ToastUtils.showShortToast(mContext, R.string.wrong_email);
                        return;
                    }
                }
                if (accountType.equals("email")) {
                    if (pwType.equals("forget")) { // 邮箱忘记密码
                        //显示倒计时
                        forgetChangePasswordGetSmsCode.startCountDown();
                        getVerificationCodeRequest.setEmail(email);
                        // The type sent here must match the one Next sends when checking the code.
                        // The pairs are "4"/"4", "5"/"5", "14"/"14" and "17"/"17".
                        getVerificationCodeRequest.setType("4");
                        AnalyticsManager.onEvent(mContext, "forget_password_code");
                        mPresenter.getEmailVerificationCode(getVerificationCodeRequest);
                    } else { // 邮箱更改密码
                        //显示倒计时
                        forgetChangePasswordGetSmsCode.startCountDown();
                        getVerificationCodeRequest.setEmail(buyerInfo.getEmail());
                        getVerificationCodeRequest.setType("5");
                        AnalyticsManager.onEvent(mContext, "settings_change_password_code");
                        mPresenter.getEmailVerificationCode(getVerificationCodeRequest);
                    }
                } else {
                    // Phone send-code requests take the country code from the label, which
                    // onActivityResult updates. Next instead reads
                    // AccountManager.getInternationalCode.
                    String call = StringUtils.trimString(forgetChangePasswordInternational.getText());
                    if (pwType.equals("forget")) { // 电话忘记密码
                        //显示倒计时
                        forgetChangePasswordGetSmsCode.startCountDown();
                        phoneVerification.setCountryCode(call);
                        phoneVerification.setPhone(phoneNum);
                        phoneVerification.setType("14");
                        AnalyticsManager.onEvent(mContext, "forget_password_code");
                        mPresenter.getVerificationCode(phoneVerification);
                    } else { // 电话更改密码
                        //显示倒计时
                        forgetChangePasswordGetSmsCode.startCountDown();
                        phoneVerification.setCountryCode(call);
                        phoneVerification.setPhone(buyerInfo.getPhone());
                        phoneVerification.setType("17");
                        AnalyticsManager.onEvent(mContext, "settings_change_password_code");
                        mPresenter.getVerificationCode(phoneVerification);
                    }
                }
            }
        });

        //下一步按钮
        forgetChangePasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = StringUtils.trimString(forgetChangePasswordPhone.getText());
                String email = StringUtils.trimString(forgetChangePasswordEmail.getText());
                // The code is sent untrimmed, exactly as typed.
                String sms = forgetChangePasswordSmsverify.getText().toString();
                if (accountType.equals("email")) {
                    // The email is validated again here because the text may have changed since
                    // the code was sent.
                    if (pwType.equals("forget") && !EmailValid.isEmailValid(email)) {
                        ToastUtils.showShortToast(mContext, R.string.wrong_email);
                        return;
                    }
                    if (pwType.equals("change") && !EmailValid.isEmailValid(buyerInfo.getEmail())) {
                        ToastUtils.showShortToast(mContext, R.string.wrong_email);
                        return;
                    }

                    // phoneRequest serves both modes. Email paths set only the email, and phone
                    // paths set the phone and the country code.
                    if (pwType.equals("forget")) {
                        phoneRequest.setEmail(email);
                        phoneRequest.setVerificationCode(sms);
                        phoneRequest.setType("4");
                        AnalyticsManager.onEvent(mContext, "forget_password_next");
                        mPresenter.checkEmailVerificationCode(phoneRequest);
                    } else {
                        phoneRequest.setEmail(buyerInfo.getEmail());//邮箱添加
                        phoneRequest.setVerificationCode(sms);
                        phoneRequest.setType("5");
                        AnalyticsManager.onEvent(mContext, "settings_change_password_next");
                        mPresenter.checkEmailVerificationCode(phoneRequest);
                    }


                } else {
                    if (pwType.equals("forget")) {
                        phoneRequest.setPhone(phoneNum);
                        phoneRequest.setType("14");
                        phoneRequest.setVerificationCode(sms);
                        phoneRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                        AnalyticsManager.onEvent(mContext, "forget_password_next");
                        mPresenter.checkVerificationCode(phoneRequest);
                    } else {
                        phoneRequest.setPhone(buyerInfo.getPhone());
                        phoneRequest.setType("17");
                        phoneRequest.setVerificationCode(sms);
                        phoneRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                        AnalyticsManager.onEvent(mContext, "settings_change_password_next");
                        mPresenter.checkVerificationCode(phoneRequest);
                    }
                }
            }
        });

        forgetChangePasswordUseEmailInstead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips accountType, swaps which input is shown and sets the link to name
                // the other mode. It then re-runs checkIsEmpty because the enable rule depends on
                // the mode.
                if (accountType.equals("email")) {
                    accountType = "phone";
                    forgetChangePasswordEmail.setVisibility(View.GONE);
                    forgetChangePasswordPhoneLinear.setVisibility(View.VISIBLE);
                    forgetChangePasswordUseEmailInstead.setText(R.string.use_email_instead);
                    checkIsEmpty();
                } else {
                    accountType = "email";
                    forgetChangePasswordEmail.setVisibility(View.VISIBLE);
                    forgetChangePasswordPhoneLinear.setVisibility(View.GONE);
                    forgetChangePasswordUseEmailInstead.setText(R.string.use_phone_instead);
                    checkIsEmpty();
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        pwType = bundle.getString(PASSWORD_TYPE);
        accountType = bundle.getString(ACCOUNT_TYPE);
        // Runs after assignViews has set the view fields, since it subscribes to them. Each of the
        // three fields re-evaluates the Next button after every edit.
        RxTextView.afterTextChangeEvents(forgetChangePasswordPhone)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });
        RxTextView.afterTextChangeEvents(forgetChangePasswordEmail)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });
        RxTextView.afterTextChangeEvents(forgetChangePasswordSmsverify)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });

        // Only forget mode lets the user edit the fields and pick a country. In change mode the
        // label gets no click listener and both fields are disabled.
        if (pwType.equals("forget")) {
            forgetChangePasswordPhone.setEnabled(true);
            forgetChangePasswordEmail.setEnabled(true);
            forgetChangePasswordInternational.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker with no extras, so the picker takes its default path and
                    // returns the chosen code under "code".
                    startActivityForResult(new Intent(ForgetChangePwActivity.this, CountryCodeActivity.class), 105);

                }
            });
        } else {
            forgetChangePasswordPhone.setEnabled(false);
            forgetChangePasswordEmail.setEnabled(false);
        }
    }

    @Override
    protected void doAction() {
        if (pwType.equals("forget")) {
            AnalyticsManager.onEvent(mContext, "forget_password_enter");
            forgetChangePasswordToolBar.setTitle(R.string.forgot_password);
        } else {
            AnalyticsManager.onEvent(mContext, "settings_change_password_enter");
            forgetChangePasswordToolBar.setTitle(R.string.change_the_password);
        }
        // In change mode the switch link appears only when the buyer has both a nick phone and a
        // nick email. In forget mode its visibility comes from the layout.
        if (pwType.equals("change")) {
            if (!TextUtils.isEmpty(buyerInfo.getNickPhone()) && !TextUtils.isEmpty(buyerInfo.getNickEmail())) {
                forgetChangePasswordUseEmailInstead.setVisibility(View.VISIBLE);
            } else {
                forgetChangePasswordUseEmailInstead.setVisibility(View.GONE);
            }
        }
        // Sets which input is shown at start, and sets the link text to name the other mode,
        // matching the toggle listener.
        if (accountType.equals("email")) {
            forgetChangePasswordEmail.setVisibility(View.VISIBLE);
            forgetChangePasswordPhoneLinear.setVisibility(View.GONE);
            forgetChangePasswordUseEmailInstead.setText(R.string.use_phone_instead);
        } else {
            forgetChangePasswordEmail.setVisibility(View.GONE);
            forgetChangePasswordPhoneLinear.setVisibility(View.VISIBLE);
            forgetChangePasswordUseEmailInstead.setText(R.string.use_email_instead);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_change_password;
    }

    @Override
    public void getSuccess() {
        // Runs after the code check passes. Both modes pass pwType and accountType to
        // ResetActivity; only forget mode also forwards the typed email, phone and code.
        Intent resetIntent = new Intent(ForgetChangePwActivity.this, ResetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PASSWORD_TYPE, pwType);
        bundle.putString(ACCOUNT_TYPE, accountType);
        if (pwType.equals("forget")) {
            bundle.putString("email", StringUtils.trimString(forgetChangePasswordEmail.getText()));
            bundle.putString("phone", StringUtils.trimString(forgetChangePasswordPhone.getText()));
            bundle.putString("sms", forgetChangePasswordSmsverify.getText().toString());
        }
        resetIntent.putExtras(bundle);
        startActivity(resetIntent);
        finish();
    }

    @Override
    public void getFailed() {
        // Closes the progress dialog provided by BaseActivity; the screen stays open so the user
        // can retry.
        mProgressDialog.dismiss();
    }

    @Override
    public void getVerifiSuccess() {
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
    }

    @Override
    public void getVerifiFailed() {
        //关闭倒计时
        forgetChangePasswordGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the base class teardown runs.
        forgetChangePasswordGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    /**
     * 检测输入框是否为空
     */
    private void checkIsEmpty() {
        // Only the field for the current mode counts. For example, in phone mode with the phone
        // "5551234" and an empty code, Next is disabled; typing one code digit enables it,
        // whatever the hidden email field holds.
        if (accountType.equals("email")) {
            if (forgetChangePasswordEmail.length() > 0 && forgetChangePasswordSmsverify.length() > 0) {
                forgetChangePasswordNext.setEnabled(true);
            } else {
                forgetChangePasswordNext.setEnabled(false);
            }
        } else {
            if (forgetChangePasswordPhone.length() > 0 && forgetChangePasswordSmsverify.length() > 0) {
                forgetChangePasswordNext.setEnabled(true);
            } else {
                forgetChangePasswordNext.setEnabled(false);
            }
        }
    }

    // 消息返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses only request 105 with a non-empty "code" extra. The result code itself is not
        // checked, so the picker's result 105 is accepted.
        if (requestCode == 105 && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            forgetChangePasswordInternational.setText(data.getStringExtra("code"));
        }
    }


}
