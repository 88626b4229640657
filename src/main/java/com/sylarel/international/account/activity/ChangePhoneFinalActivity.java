/*
 * Takes the new phone number and its verification code, then submits the phone change after the
 * user confirms in a ChangePhoneDialog. The get-code click checks the typed number and asks the
 * presenter for a code. The submit click only opens the dialog; the dialog's continue callback,
 * onItemContinueClick, builds and sends the change request. Tapping the country label opens
 * CountryCodeActivity for result, and a returned "code" extra updates that label. A successful
 * change arrives in changeSuccess, which refreshes account info, dismisses the dialog and returns
 * to MainActivity.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.account.presenter.ChangePhoneFinalContract;
import com.sylarel.international.account.presenter.ChangePhoneFinalPresenter;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.views.ChangePhoneDialog;
import com.sylarel.international.base.widgets.CountDownTimerButton;
import com.sylarel.international.model.request.LogoutRequest;

import rx.functions.Action1;

public class ChangePhoneFinalActivity extends BaseActivity<ChangePhoneFinalPresenter> implements ChangePhoneFinalContract.View, View.OnClickListener, ChangePhoneDialog.OnItemContinueClickListener {
    private EditText changePhoneFinalPhone;
    private EditText changePhoneFinalSmsVerify;
    private TextView changePhoneFinalInternational;
    private CountDownTimerButton changePhoneFinalGetSmsCode;
    private Button changePhoneFinalBtn;
    /**
     * Reused across code requests. Type, country code, phone and email are all set on each tap,
     * with the email blanked because this request asks by phone.
     */
    private GetVerificationCodeRequest verificationCodeRequest = new GetVerificationCodeRequest();
    /**
     * Filled only in onItemContinueClick, with the email side blanked so that only the new phone
     * travels in this change.
     */
    private ChangeEmailPhoneRequest emailPhoneRequest = new ChangeEmailPhoneRequest();
    private LogoutRequest mLogoutRequest = new LogoutRequest();
    /**
     * Created in registerListeners with this activity as its continue listener; onClick and
     * changeSuccess use it afterwards.
     */
    private ChangePhoneDialog changePhoneDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneFinalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ChangePhoneFinalPresenter initPresenter() {
        return new ChangePhoneFinalPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_phone_final;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        changePhoneFinalInternational = findViewById(R.id.change_phone_final_international);
        changePhoneFinalPhone = findViewById(R.id.change_phone_final_phone);
        changePhoneFinalSmsVerify = findViewById(R.id.change_phone_final_sms_verify);
        changePhoneFinalGetSmsCode = findViewById(R.id.change_phone_final_get_sms_code);
        changePhoneFinalBtn = findViewById(R.id.change_phone_final_btn);

        // The label starts at the account's saved country code; onActivityResult may overwrite it
        // with a picked one.
        changePhoneFinalInternational.setText(AccountManager.getInstance().getInternationalCode());
    }

    @Override
    protected void registerListeners() {
        RxTextView.afterTextChangeEvents(changePhoneFinalPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(changePhoneFinalSmsVerify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        changePhoneFinalInternational.setOnClickListener(this);
        changePhoneFinalGetSmsCode.setOnClickListener(this);
        changePhoneFinalBtn.setOnClickListener(this);
        // The dialog is wired here so it exists before any submit tap can call isShow or show on
        // it.
        changePhoneDialog = new ChangePhoneDialog(this);
        changePhoneDialog.setOnItemClickListener(this);
    }

    @Override
    protected void doAction() {
        AnalyticsManager.onEvent(mContext, "settings_change_phone_new_enter");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_phone_final_get_sms_code) {
            String phone = StringUtils.trimString(changePhoneFinalPhone.getText());
            // The number is sent trimmed, as the submit sends it. Only emptiness is checked before
            // requesting a code.
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                return;
            }

            // Started before sending so repeat taps are blocked while the request is out;
            // getVerificationFailed stops it for a retry.
            changePhoneFinalGetSmsCode.startCountDown();
            verificationCodeRequest.setType("1");
            verificationCodeRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
            verificationCodeRequest.setPhone(phone);
            verificationCodeRequest.setEmail("");
            AnalyticsManager.onEvent(mContext, "settings_change_phone_new_code");
            mPresenter.getVerificationCode(verificationCodeRequest);
        } else if (id == R.id.change_phone_final_btn) {
            // The isShow check keeps repeated taps from showing the dialog again while it is
            // already open. The change request itself is sent only from onItemContinueClick.
            if (!changePhoneDialog.isShow()) {
                changePhoneDialog.show();
            }
        } else if (id == R.id.change_phone_final_international) {
            Intent intent = new Intent(this, CountryCodeActivity.class);
            // onActivityResult matches this 105 request code to pick up the chosen country code.
            startActivityForResult(intent, 105);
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
        // Stopping the countdown lets the user request a new code at once. The progress dialog
        // belongs to the base class.
        changePhoneFinalGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so it does not keep running after the activity is gone.
        changePhoneFinalGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    @Override
    public void changeSuccess() {
        // The dialog null check guards every step, so with no dialog nothing happens on success.
        // Otherwise account info is refreshed, the dialog is closed before leaving, and
        // MainActivity replaces this screen.
        if (changePhoneDialog != null) {
            AccountManager.getInstance().refreshUserInfo();
            ToastUtils.showShortToast(mContext, R.string.changed_successfully);
            changePhoneDialog.dismiss();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void checkIsEmpty() {
        // Both fields must hold at least one character, spaces included. A number "123" with an
        // empty code gives lengths 3 and 0 and keeps submit disabled.
        if (changePhoneFinalPhone.length() > 0 && changePhoneFinalSmsVerify.length() > 0) {
            changePhoneFinalBtn.setEnabled(true);
        } else {
            changePhoneFinalBtn.setEnabled(false);
        }
    }

    @Override
    public void onItemContinueClick() {
        // Both values pass through String.trim and then StringUtils.trimString before they go into
        // the request.
        String phone = changePhoneFinalPhone.getText().toString().trim();
        phone = StringUtils.trimString(phone);
        String smscode = changePhoneFinalSmsVerify.getText().toString().trim();
        smscode = StringUtils.trimString(smscode);
        // Type, country code, new phone, empty email and code are all rewritten here, so a second
        // confirm after a failure sends the current field values.
        emailPhoneRequest.setType("1");
        emailPhoneRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
        emailPhoneRequest.setNewPhone(phone);
        emailPhoneRequest.setNewEmail("");
        emailPhoneRequest.setVerificationCode(smscode);
        AnalyticsManager.onEvent(mContext, "settings_change_phone_new_submit");
        mPresenter.ChangePhone(emailPhoneRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 105 with a non-empty "code" extra changes the label; a
        // cancelled pick with no data leaves the previous code shown.
        if (requestCode == 105 && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                changePhoneFinalInternational.setText(data.getStringExtra("code"));
            }
        }
    }
}
