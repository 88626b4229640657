/*
 * Verifies that the user controls the phone number already on the account before a new one can be
 * entered. The stored number comes from AccountManager's buyer info, so the user only types the
 * verification code. The get-code click sends a code request for that number, and the next click
 * asks the presenter to check the typed code. A positive check arrives in checkSuccess, which
 * opens ChangePhoneFinalActivity and closes this screen. The countdown button is stopped on
 * code-request failure and when the activity is destroyed.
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
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.presenter.ChangePhoneReadyContract;
import com.sylarel.international.account.presenter.ChangePhoneReadyPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.widgets.CountDownTimerButton;

import rx.functions.Action1;

public class ChangePhoneActivity extends BaseActivity<ChangePhoneReadyPresenter> implements ChangePhoneReadyContract.View, View.OnClickListener {
    private TextView changePhoneInternational;
    private TextView changePhonePhone;
    private EditText changePhoneSmsVerify;
    private CountDownTimerButton changePhoneGetSmsCode;
    private Button changePhoneNext;
    /**
     * Read once in assignViews and used for both the displayed and the sent number. It is
     * dereferenced without a null check, so this screen needs buyer info to be present in
     * AccountManager.
     */
    private BuyerInfo buyerInfo;
    private GetPhoneVerificationCodeRequest phoneVerificationRequest = new GetPhoneVerificationCodeRequest();
    private CheckVerificationCodeRequest checkVerificationCodeRequest = new CheckVerificationCodeRequest();

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ChangePhoneReadyPresenter initPresenter() {
        return new ChangePhoneReadyPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        buyerInfo = AccountManager.getInstance().getBuyerInfo();
        changePhoneInternational = findViewById(R.id.change_phone_international);
        changePhonePhone = findViewById(R.id.change_phone_phone);
        changePhoneSmsVerify = findViewById(R.id.change_phone_sms_verify);
        changePhoneGetSmsCode = findViewById(R.id.change_phone_get_sms_code);
        changePhoneNext = findViewById(R.id.change_phone_next);

        changePhoneInternational.setText(AccountManager.getInstance().getInternationalCode());
        // The label shows getNickPhone while requests send getPhone, so the displayed text and the
        // number sent come from different getters.
        changePhonePhone.setText(buyerInfo.getNickPhone());
    }

    @Override
    protected void registerListeners() {
        // Only the code field is watched, since the number is not typed here; any text in it
        // enables the next button.
        RxTextView.afterTextChangeEvents(changePhoneSmsVerify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        changePhoneInternational.setOnClickListener(this);
        changePhoneGetSmsCode.setOnClickListener(this);
        changePhoneNext.setOnClickListener(this);
    }

    @Override
    protected void doAction() {
        AnalyticsManager.onEvent(mContext, "settings_change_phone_enter");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_phone_get_sms_code) {
            // The number comes from the account rather than from the screen, so the empty check
            // stops a code request for an account that has no phone.
            String phone = buyerInfo.getPhone();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                return;
            }

            // Started before sending so repeat taps are blocked until the timer ends or
            // getVerificationFailed stops it.
            changePhoneGetSmsCode.startCountDown();
            // Country code, phone and type are all rewritten on each tap, so the reused request
            // object never carries an earlier value.
            phoneVerificationRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
            phoneVerificationRequest.setPhone(phone);
            phoneVerificationRequest.setType("5");
            AnalyticsManager.onEvent(mContext, "settings_change_phone_code");
            mPresenter.getVerificationCode(phoneVerificationRequest);
        } else if (id == R.id.change_phone_next) {
            String phone = buyerInfo.getPhone();
            // The code is trimmed before the check. The phone and country code are read again at
            // click time rather than reused from the earlier code request.
            String smscode = StringUtils.trimString(changePhoneSmsVerify.getText());
            checkVerificationCodeRequest.setPhone(phone);
            checkVerificationCodeRequest.setVerificationCode(smscode);
            checkVerificationCodeRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
            AnalyticsManager.onEvent(mContext, "settings_change_phone_next");
            mPresenter.checkVerificationCode(checkVerificationCodeRequest);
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
        changePhoneGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    public void checkSuccess() {
        // The next screen is started before finish, so going back from it does not return to this
        // verification step.
        ChangePhoneFinalActivity.start(this);
        finish();
    }

    private void checkIsEmpty() {
        // Enabled state follows the code field alone. For example, typing "1" gives length 1 and
        // enables next; deleting it gives 0 and disables it.
        if (changePhoneSmsVerify.length() > 0) {
            changePhoneNext.setEnabled(true);
        } else {
            changePhoneNext.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 105 matches the one ChangePhoneFinalActivity uses for CountryCodeActivity.
        // A result with a non-empty "code" extra replaces the shown country code; anything else
        // leaves it as it was.
        if (requestCode == 105 && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                changePhoneInternational.setText(data.getStringExtra("code"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so it does not run on after the activity is gone.
        changePhoneGetSmsCode.stopCountDown();
        super.onDestroy();

    }
}
