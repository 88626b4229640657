/*
 * Runs signed-out password recovery, where the typed text decides the channel. Each change of the
 * account text sets accountType to "phone" when the text is all digits, and to "email" otherwise.
 * When the field loses focus, the presenter is asked whether the account exists, and
 * showAccountIsExists toggles the tip. The send and continue taps check the field text and pick
 * email or phone requests by accountType. Presenter callbacks start the countdown, show errors, or
 * start ResetActivity in "forget" mode and finish.
 */
package com.sylarel.international.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.ResetActivity;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.utils.EmailValid;
import cn.sylarel.android.utils.ToastUtils;
import com.sylarel.international.base.widgets.AccountInputFrame;
import com.sylarel.international.base.widgets.MaterialToolBar;
import com.sylarel.international.base.widgets.VerificationCodeFrame;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.presenter.YwtForgotPasswordContract;
import com.sylarel.international.presenter.YwtForgotPasswordPresenter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Lets a signed-out user enter an email or phone number, request a code, check it and continue to
 * ResetActivity in "forget" mode. The channel follows what was typed.
 */
public class YwtForgotPasswordActivity extends BaseActivity<YwtForgotPasswordPresenter> implements YwtForgotPasswordContract.View {
    private MaterialToolBar mMtbTitle;
    private AccountInputFrame mAifAccount;
    private VerificationCodeFrame mVcfVerification;
    private TextView mTvContinue;

    private TextView mTvInvitationCode;
    private TextView mTvCheckAccountTips;

    /**
     * Stays null until the account text first changes; only the change callback assigns it.
     */
    private String accountType;
    /**
     * The latest account text; the focus check and showAccountIsExists use it to choose phone or
     * email.
     */
    private String account = "";


    private GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest();
    private GetPhoneVerificationCodeRequest phoneVerification = new GetPhoneVerificationCodeRequest();
    /**
     * One check request serves both channels and is refilled on each continue tap, without being
     * cleared.
     */
    private CheckVerificationCodeRequest phoneRequest = new CheckVerificationCodeRequest();

    public static void start(Context context) {
        Intent i = new Intent(context, YwtForgotPasswordActivity.class);
        context.startActivity(i);
    }

    @Override
    protected YwtForgotPasswordPresenter initPresenter() {
        return new YwtForgotPasswordPresenter();
    }

    @Override
    protected int setStatusBarType() {
        return STATUS_BAR_LIGHT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_activity_forgot_password;
    }

    @Override
    protected void assignViews() {
        initView();
    }

    @Override
    protected void registerListeners() {
        // A null transformation method shows the code as plain text.
        mVcfVerification.getEtSmsCode().setTransformationMethod(null);
        mMtbTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // throttleFirst lets the first click in each one-second window through and drops the rest.
        RxView.clicks(mTvContinue).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        // With non-empty text, losing focus checks existence. All digits sends the text as a phone
        // with the picked country code; anything else sends it as an email with blank phone and
        // country. For example, "5551234" is checked as a phone and "5551234a" as an email.
        mAifAccount.setEditLayout(40, Arrays.asList(), null, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (!TextUtils.isEmpty(account)) {
                                if (account.matches("\\d+")) {
                                    mPresenter.accountIsExists("", account, mAifAccount.getInternational());
                                } else {
                                    mPresenter.accountIsExists(account, "", "");
                                }
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the country picker for result 105, which onActivityResult handles.
                        startActivityForResult(new Intent(mContext, CountryCodeActivity.class), 105);
                    }
                }
                , new AccountInputFrame.AccountInputFrameChange() {

                    @Override
                    public void onChange(String value) {
                        account = value;
                        // matches needs the whole string to be digits, so "", "+123" and "555 123"
                        // all count as email.
                        if (value.matches("\\d+")) {
                            accountType = "phone";
                        } else {
                            accountType = "email";
                        }
                    }
                });

        // Reads the field text directly. An email must pass EmailValid; a phone is sent as typed
        // with the field's current country code.
        mVcfVerification.getPhoneLoginGetSmsCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String accountText = mAifAccount.getTxt();
                if (TextUtils.isEmpty(accountText)) {
                    ToastUtils.showShortToast(mActivity,
                            mActivity.getResources().getString(R.string.ywt_email_or_mobile_number_should_not_be_empty));
                    return;
                }
                if (accountType.equals("email")) {
                    if (!EmailValid.isEmailValid(accountText)) {
                        ToastUtils.showShortToast(mActivity,
                                mActivity.getResources().getString(R.string.wrong_email));
                        return;
                    }
                    getVerificationCodeRequest.setEmail(accountText);
                    getVerificationCodeRequest.setType("4");
                    mPresenter.getEmailVerificationCode(getVerificationCodeRequest);
                } else {
                    phoneVerification.setCountryCode(mAifAccount.getInternational());
                    phoneVerification.setPhone(accountText);
                    phoneVerification.setType("14");
                    mPresenter.getVerificationCode(phoneVerification);
                }
            }
        });

        // Both fields must be non-empty, each failure stopping with its own toast. The shared
        // request is then filled for the channel accountType names and passed to the matching
        // check.
        mTvContinue.setOnClickListener(view -> {
            String accountText = mAifAccount.getTxt();
            String verificationCode = mVcfVerification.getTxt();

            if (TextUtils.isEmpty(accountText)) {
                ToastUtils.showShortToast(mActivity, mActivity.getResources().getString(R.string.ywt_email_or_mobile_number_should_not_be_empty));
                return;
            }
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.showShortToast(mActivity,
                        mActivity.getResources().getString(R.string.ywt_verification_codes) + " "
                                + mActivity.getResources().getString(R.string.ywt_cannot_be_empty));
                return;
            }
            if (this.accountType.equals("email")) {
                phoneRequest.setEmail(accountText);
                phoneRequest.setVerificationCode(verificationCode);
                phoneRequest.setType("4");
                mPresenter.checkEmailVerificationCode(phoneRequest);
            } else {
                phoneRequest.setPhone(accountText);
                phoneRequest.setType("14");
                phoneRequest.setVerificationCode(verificationCode);
                phoneRequest.setCountryCode(mAifAccount.getInternational());
                mPresenter.checkVerificationCode(phoneRequest);
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected void onDestroy() {
        mVcfVerification.getPhoneLoginGetSmsCode().stopCountDown();
        super.onDestroy();
    }

    private void initView() {
        mMtbTitle = (MaterialToolBar) findViewById(R.id.mtb_title);
        mAifAccount = (AccountInputFrame) findViewById(R.id.aif_account);
        mVcfVerification = (VerificationCodeFrame) findViewById(R.id.vcf_verification);
        mTvContinue = (TextView) findViewById(R.id.tv_continue);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mTvCheckAccountTips = (TextView) findViewById(R.id.tv_check_account_tips);
    }

    /**
     * True shows the tip and picks its text by whether account is all digits; false hides it. With
     * an empty account, true shows the tip but leaves its previous text unchanged.
     */
    @Override
    public void showAccountIsExists(boolean isExists) {
        if (isExists) {
            mTvCheckAccountTips.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(account)) {
                if (account.matches("\\d+")) {
                    mTvCheckAccountTips.setText(mContext.getResources().getString(R.string.ywt_mobliel_number_not_registered));
                } else {
                    mTvCheckAccountTips.setText(mContext.getResources().getString(R.string.ywt_email_number_not_registered));
                }
            }
        } else {
            mTvCheckAccountTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSuccess() {
        // accountType, the field's code, account and country are passed on, with "forget" as the
        // mode.
        ResetActivity.start(mActivity,
                accountType, mVcfVerification.getTxt(), mAifAccount.getTxt(), mAifAccount.getInternational(),"forget");
        finish();
    }

    @Override
    public void getVerifiSuccess() {
        // getVerifiFailed leaves the button alone, so only onDestroy stops this countdown.
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
        mVcfVerification.getPhoneLoginGetSmsCode().startCountDown();
    }

    @Override
    public void getVerifiFailed() {

    }

    @Override
    public void getFailed(String message) {
        // Nothing in this class hides the message again once it is shown.
        mTvInvitationCode.setVisibility(View.VISIBLE);
        mTvInvitationCode.setText(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A phone lookup depends on the country code, so the existence check of a typed phone is
        // repeated after the country changes.
        if (requestCode == 105 && null != intent && !TextUtils.isEmpty(intent.getStringExtra("code"))) {
            mAifAccount.setInternational(intent.getStringExtra("code"));
            // The null-safe comparison skips the recheck when accountType is still null or
            // "email".
            if ("phone".equals(accountType)) {
                mPresenter.accountIsExists("", mAifAccount.getTxt(), mAifAccount.getInternational());
            }
        }
    }
}
