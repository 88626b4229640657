/*
 * First step of changing the account email, which proves control of the email already linked. The
 * stored BuyerInfo is read once when the views are bound. The masked email is shown, while the
 * code request and the check both use the full stored email, not anything typed. A successful
 * check moves on to ChangeEmailFinalActivity and closes this screen. A failed code request stops
 * the countdown and dismisses the dialog.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.account.presenter.ChangeEmailReadyContract;
import com.sylarel.international.account.presenter.ChangeEmailReadyPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.widgets.CountDownTimerButton;

import rx.functions.Action1;

/**
 * 修改邮箱（准备）
 */
public class ChangeEmailActivity extends BaseActivity<ChangeEmailReadyPresenter>
        implements ChangeEmailReadyContract.View, View.OnClickListener {
    private TextView changeEmailEmail;
    private EditText changeEmailSmsVerify;
    private CountDownTimerButton changeEmailPhoneGetSmsCode;
    private Button changeEmailPhoneNext;
    private GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest();
    private CheckVerificationCodeRequest emailRequest = new CheckVerificationCodeRequest();
    /**
     * Read from AccountManager in assignViews, where getNickEmail is called on it straight away,
     * so it must be non-null there. AccountSafeActivity opens this screen only after it holds a
     * BuyerInfo with an email.
     */
    private BuyerInfo buyerInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_email;
    }

    @Override
    protected ChangeEmailReadyPresenter initPresenter() {
        return new ChangeEmailReadyPresenter();
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        buyerInfo = AccountManager.getInstance().getBuyerInfo();
        changeEmailEmail = findViewById(R.id.change_email_email);
        changeEmailSmsVerify = findViewById(R.id.change_email_sms_verify);
        changeEmailPhoneGetSmsCode = findViewById(R.id.change_email_get_sms_code);
        changeEmailPhoneNext = findViewById(R.id.change_email_next);
        // The display uses the nick email, while both requests use getEmail from the same
        // BuyerInfo.
        changeEmailEmail.setText(buyerInfo.getNickEmail());

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void registerListeners() {
        // The email view is a TextView whose text is set only in assignViews, so Next in effect
        // waits on the code field.
        RxTextView.afterTextChangeEvents(changeEmailEmail).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(changeEmailSmsVerify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        changeEmailPhoneGetSmsCode.setOnClickListener(this);
        changeEmailPhoneNext.setOnClickListener(this);
    }

    @Override
    protected void doAction() {
        AnalyticsManager.onEvent(mContext, "settings_change_email_enter");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_email_get_sms_code:
                // The code is requested for the stored email, not for anything on screen. An empty
                // stored email shows the please-enter toast and stops here.
                String email = buyerInfo.getEmail();
                if (StringUtils.isEmpty(email)) {
                    ToastUtils.showShortToast(mContext,R.string.please_enter_your_account);
                    return;
                }
                if (!EmailValid.isEmailValid(email)) {
                    ToastUtils.showShortToast(mContext,R.string.wrong_email);
                } else {
                    changeEmailPhoneGetSmsCode.startCountDown();
                    AnalyticsManager.onEvent(mContext, "settings_change_email_code");
                    // The presenter is called with no arguments, and its success callback shows
                    // the sent toast.
                    mPresenter.getVerificationCode();
                }
                break;
            case R.id.change_email_next:
                String email2 = buyerInfo.getEmail();
                // The code is trimmed here, unlike in BindAccountActivity.
                String verification = changeEmailSmsVerify.getText().toString().trim();

                // The stored email is validated again before the check is sent with type "2", the
                // same type the email check uses in BindAccountActivity.
                if (!EmailValid.isEmailValid(email2)) {
                    ToastUtils.showShortToast(mContext,R.string.wrong_email);
                } else {
                    emailRequest.setEmail(email2);
                    emailRequest.setVerificationCode(verification);
                    emailRequest.setType("2");
                    AnalyticsManager.onEvent(mContext, "settings_change_email_next");
                    mPresenter.checkVerificationCode(emailRequest);
                }
                break;
        }
    }

    @Override
    public void getVerificationSuccess() {
        ToastUtils.showShortToast(mContext,R.string.sms_sent_successfully);
    }

    @Override
    public void getVerificationFailed() {
        // Ends the countdown that the get-code tap started and dismisses the dialog.
        changeEmailPhoneGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    public void checkSuccess() {
        // Once the check passes, the flow goes on to the final step, and finish removes this
        // screen so Back skips it.
        ChangeEmailFinalActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        changeEmailPhoneGetSmsCode.stopCountDown();
        super.onDestroy();
    }
    /**
     * Enables Next only when both the shown email and the code field hold text.
     */
    private void checkIsEmpty() {
        if (changeEmailEmail.length() > 0 && changeEmailSmsVerify.length() > 0) {
            changeEmailPhoneNext.setEnabled(true);
        } else {
            changeEmailPhoneNext.setEnabled(false);
        }
    }
}
