/*
 * Lets a user replace the account email on one screen: request a verification code for the new
 * address, then submit the address with that code. Both text fields feed checkIsEmpty, which
 * enables the submit button only while each field holds text. Clicks go through onClick to the
 * presenter, and the presenter's results come back through getVerificationSuccess,
 * getVerificationFailed and changeSuccess. The two request objects are kept as fields and refilled
 * on every click. The countdown started for a code request is stopped on failure and on destroy.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.account.presenter.ChangeEmailFinalContract;
import com.sylarel.international.account.presenter.ChangeEmailFinalPresenter;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.widgets.CountDownTimerButton;
import com.sylarel.international.model.request.LogoutRequest;

import rx.functions.Action1;

public class ChangeEmailFinalActivity extends BaseActivity<ChangeEmailFinalPresenter> implements ChangeEmailFinalContract.View, View.OnClickListener {

    private EditText changeEmailFinalEmail;
    private EditText changeEmailFinalSmsVerify;
    private CountDownTimerButton changeEmailFinalGetSmsCode;
    private Button changeEmailFinalBtn;
    /**
     * Reused for every code request; onClick overwrites email and type each time, so no earlier
     * value leaks into a later send.
     */
    private GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest();
    /**
     * Shared request shape for email and phone changes; for an email change the phone-side fields
     * are blanked in onClick before sending.
     */
    private ChangeEmailPhoneRequest emailPhoneRequest = new ChangeEmailPhoneRequest();
    private LogoutRequest mLogoutRequest = new LogoutRequest();

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeEmailFinalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ChangeEmailFinalPresenter initPresenter() {
        return new ChangeEmailFinalPresenter();
    }

    @Override
    protected void assignViews() {
        changeEmailFinalEmail = findViewById(R.id.change_email_final_email);
        changeEmailFinalSmsVerify = findViewById(R.id.change_email_final_sms_verify);
        changeEmailFinalGetSmsCode = findViewById(R.id.change_email_final_get_sms_code);
        changeEmailFinalBtn = findViewById(R.id.change_email_final_btn);
    }

    @Override
    protected void registerListeners() {
        // Each change in either field re-runs checkIsEmpty, so the submit button's enabled state
        // tracks both fields together. RxBinding also emits once on subscribe, so the state is set
        // as soon as listeners are registered.
        RxTextView.afterTextChangeEvents(changeEmailFinalEmail).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(changeEmailFinalSmsVerify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        changeEmailFinalGetSmsCode.setOnClickListener(this);
        changeEmailFinalBtn.setOnClickListener(this);
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_email_final;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        AnalyticsManager.onEvent(mContext, "settings_change_email_new_enter");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_email_final_get_sms_code) {
            // The raw, untrimmed text is checked and sent here. Emptiness is tested before format,
            // so an empty field shows the enter-account toast rather than the wrong-email one.
            String email = changeEmailFinalEmail.getText().toString();
            if (StringUtils.isEmpty(email)) {
                ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                return;
            } else if (!EmailValid.isEmailValid(email)) {
                ToastUtils.showShortToast(mContext, R.string.wrong_email);
                return;
            }

            // The countdown starts before the request is sent, which blocks repeat taps while the
            // request is out. getVerificationFailed stops it so the user can retry.
            changeEmailFinalGetSmsCode.startCountDown();
            getVerificationCodeRequest.setEmail(email);
            getVerificationCodeRequest.setType("3");
            AnalyticsManager.onEvent(mContext, "settings_change_email_new_code");
            mPresenter.getVerificationCode(getVerificationCodeRequest);
        } else if (id == R.id.change_email_final_btn) {
            // Submit trims both values and checks only the email format. A code made only of
            // spaces can pass checkIsEmpty and reach here, where it trims to an empty string.
            String email = StringUtils.trimString(changeEmailFinalEmail.getText());
            String smscode = StringUtils.trimString(changeEmailFinalSmsVerify.getText());
            if (!EmailValid.isEmailValid(email)) {
                ToastUtils.showShortToast(mContext, R.string.wrong_email);
                return;
            }

            // Country code and new phone are set to empty strings so that only the new email is
            // carried by this change.
            emailPhoneRequest.setType("2");
            emailPhoneRequest.setCountryCode("");
            emailPhoneRequest.setNewPhone("");
            emailPhoneRequest.setNewEmail(email);
            emailPhoneRequest.setVerificationCode(smscode);
            AnalyticsManager.onEvent(mContext, "settings_change_email_new_submit");
            mPresenter.ChangePhone(emailPhoneRequest);
        }
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void getVerificationSuccess() {
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
    }

    /**
     * 获取验证吗失败
     */
    @Override
    public void getVerificationFailed() {
        // Stopping the countdown lets the user request another code. The progress dialog comes
        // from the base class.
        changeEmailFinalGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before the activity is torn down so it does not keep ticking against a
        // destroyed view.
        changeEmailFinalGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    @Override
    public void changeSuccess() {
        // After a change the cached account info is refreshed, the main screen is opened and this
        // screen finishes.
        AccountManager.getInstance().refreshUserInfo();
        ToastUtils.showShortToast(mContext, R.string.changed_successfully);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void checkIsEmpty() {
        if (changeEmailFinalEmail.length() > 0 && changeEmailFinalSmsVerify.length() > 0) {
            changeEmailFinalBtn.setEnabled(true);
        } else {
            changeEmailFinalBtn.setEnabled(false);
        }
    }

}
