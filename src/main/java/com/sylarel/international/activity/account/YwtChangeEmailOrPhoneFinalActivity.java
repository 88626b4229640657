/*
 * Lets a signed-in buyer set a new email address or mobile number; the "accountType" extra picks
 * which one, and any value other than "email" is treated as phone. start() opens the screen,
 * getExtras adapts the input field, and registerListeners wires the controls. The account and code
 * fields copy every edit into the account and verification strings, which the send-code and submit
 * handlers read, together with buyerInfo. Each handler chooses between binding a first value and
 * replacing an existing one, depending on whether the buyer already has that value. The presenter
 * replies through the View callbacks below, which start or stop the countdown, show errors, or
 * finish with result 305.
 */
package com.sylarel.international.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.BuyerInfo;
import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import com.sylarel.international.base.widgets.AccountInputFrame;
import com.sylarel.international.base.widgets.MaterialToolBar;
import com.sylarel.international.base.widgets.VerificationCodeFrame;
import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.presenter.YwtChangeEmailOrPhoneFinalContract;
import com.sylarel.international.presenter.YwtChangeEmailOrPhoneFinalPresenter;

import java.util.Arrays;

public class YwtChangeEmailOrPhoneFinalActivity extends BaseActivity<YwtChangeEmailOrPhoneFinalPresenter>
        implements YwtChangeEmailOrPhoneFinalContract.View, View.OnClickListener {
    private VerificationCodeFrame mVcfVerification;
    private AccountInputFrame mAifAccount;
    private TextView mTvInvitationCode;
    private TextView mTvSwitchVerification;
    private TextView mTvContinue;
    private TextView mTvTitleTips;
    private MaterialToolBar mMtbTitle;
    private TextView mTvCheckAccountTips;
    private TextView mTvForYourSecurity;
    /**
     * Reused on every send-code tap, so a field set by an earlier tap keeps its value unless a
     * later branch overwrites it.
     */
    private GetVerificationCodeRequest verificationCodeRequest = new GetVerificationCodeRequest();
    /**
     * Reused across submit taps; each change branch sets every field it sends before calling the
     * presenter.
     */
    private ChangeEmailPhoneRequest changeEmailPhoneRequest = new ChangeEmailPhoneRequest();
    private static final String ACCOUNT_TYPE = "accountType";
    private String accountType;
    private BuyerInfo buyerInfo;
    /**
     * Request used when the buyer has no existing value, so the new email or phone is bound rather
     * than changed.
     */
    private CheckVerificationCodeRequest checkVerificationCode = new CheckVerificationCodeRequest();
    /**
     * Mirrors the account input through its change callback; it starts empty, so the focus-loss
     * existence check does nothing until the user types.
     */
    private String account = "";
    /**
     * Mirrors the code input through its change callback and is read only when submit is tapped.
     */
    private String verification = "";

    /**
     * Set by the focus listener to whether the last checked entry was all digits.
     */
    private boolean isNumber = false;

    /**
     * Opens the screen with request code 306; a successful change sets result 305 before
     * finishing, so the caller can tell it apart from cancellation.
     */
    public static void start(Activity activity, String accountType) {
        Intent intent = new Intent(activity, YwtChangeEmailOrPhoneFinalActivity.class);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        activity.startActivityForResult(intent, 306);
    }

    @Override
    protected YwtChangeEmailOrPhoneFinalPresenter initPresenter() {
        return new YwtChangeEmailOrPhoneFinalPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int setStatusBarType() {
        return STATUS_BAR_LIGHT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_email_or_phone;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing extra leaves accountType null, and the equals call below then throws
        // NullPointerException.
        accountType = bundle.getString(ACCOUNT_TYPE);
        // mTvForYourSecurity and mAifAccount are assigned in initView, so this method depends on
        // assignViews having run first; otherwise these calls throw NullPointerException.
        mTvForYourSecurity.setVisibility(View.GONE);
        if (accountType.equals("email")) {
            // Email mode hides the country selector, while phone mode shows it and switches the
            // keyboard to phone input.
            mAifAccount.getPhoneLoginAccountPhone().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mAifAccount.setHint(mActivity.getResources().getString(R.string.ywt_email));
            mMtbTitle.setTitle(mActivity.getResources().getString(R.string.ywt_change_email_number));
            mTvTitleTips.setText(mActivity.getResources().getString(R.string.ywt_you_can_sign_in_with_your_new_email));
            mAifAccount.setIsllCountry(false);

        } else {
            mAifAccount.setIsllCountry(true);
            mAifAccount.setHint(mActivity.getResources().getString(R.string.ywt_mobile));
            mMtbTitle.setTitle(mActivity.getResources().getString(R.string.ywt_change_mobile_number));
            mAifAccount.getPhoneLoginAccountPhone().setInputType(InputType.TYPE_CLASS_PHONE);
            mTvTitleTips.setText(mActivity.getResources().getString(R.string.ywt_you_can_sign_in_with_your_new_mobile_number));
        }
    }

    @Override
    protected void assignViews() {
        initView();
        // Buyer snapshot read once here; both click handlers consult its email and phone to choose
        // between the bind path and the change path.
        buyerInfo = AccountManager.getInstance().getBuyerInfo();

    }

    @Override
    protected void registerListeners() {
        mTvContinue.setText(R.string.ywt_submit);
        mTvForYourSecurity.setVisibility(View.GONE);
        // The toolbar back arrow just finishes, with no result set.
        mMtbTitle.setNavigationOnClickListener(view -> finish());
        mAifAccount.setEditLayout(30, Arrays.asList(), null, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(account)) {
                    String phone = mAifAccount.getTxt().trim();
                    if (!phone.matches("\\d+")) {
                        mPresenter.accountIsExists(account, "", "");
                        isNumber = false;
                    } else {
                        isNumber = true;
                        mPresenter.accountIsExists("", account, mAifAccount.getInternational());

                    }


                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the country picker with request 105; the chosen code is applied in
                // onActivityResult.
                Intent intent = new Intent(mContext, CountryCodeActivity.class);
                startActivityForResult(intent, 105);
            }
        }, new AccountInputFrame.AccountInputFrameChange() {
            @Override
            public void onChange(String value) {
                account = value;
            }
        }, -1);
        mVcfVerification.setEditLayout(10, Arrays.asList(), null, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        }, new AccountInputFrame.AccountInputFrameChange() {
            @Override
            public void onChange(String value) {
                verification = value;
            }
        }, -1);
        // Clearing the transformation shows the verification code as plain text rather than
        // masked.
        mVcfVerification.getEtSmsCode().setTransformationMethod(null);
        mVcfVerification.getPhoneLoginGetSmsCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local copy shadows the account field and is read straight from the frame
                // when the button is tapped.
                String account = mAifAccount.getTxt();

                if (accountType.equals("email")) {
                    if (StringUtils.isEmpty(account)) {
                        ToastUtils.showShortToast(mContext, R.string.ywt_email_number_should_not_be_empty);
                    } else {
                        // Type "6" requests a code for an account with no email yet, and "3" for
                        // one that already has one. Both go through getVerificationCode.
                        if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                            verificationCodeRequest.setEmail(account);
                            verificationCodeRequest.setType("6");
                            mPresenter.getVerificationCode(verificationCodeRequest, accountType);
                        } else {
                            verificationCodeRequest.setEmail(account);
                            verificationCodeRequest.setType("3");
                            mPresenter.getVerificationCode(verificationCodeRequest, accountType);
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(account)) {
                        ToastUtils.showShortToast(mContext, R.string.ywt_phone_number_should_not_be_empty);
                    } else {
                        // A buyer with no phone gets type "16" through getPhoneVerificationCode;
                        // otherwise type "1" goes through getVerificationCode with the email
                        // cleared. Both take the country code from AccountManager, not from the
                        // frame's selector.
                        if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                            verificationCodeRequest.setType("16");
                            verificationCodeRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                            verificationCodeRequest.setPhone(account);
                            mPresenter.getPhoneVerificationCode(verificationCodeRequest);
                        } else {
                            verificationCodeRequest.setType("1");
                            verificationCodeRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                            verificationCodeRequest.setPhone(account);
                            verificationCodeRequest.setEmail("");
                            mPresenter.getVerificationCode(verificationCodeRequest, accountType);
                        }
                    }
                }
            }
        });
        // Only the continue button is routed to onClick(View); the other listeners are inline.
        mTvContinue.setOnClickListener(this);
    }

    @Override
    protected void doAction() {
        // The same event name is sent whether the screen is in email or phone mode.
        AnalyticsManager.onEvent(mContext, "settings_change_phone_enter");
    }

    private void initView() {
        mAifAccount = (AccountInputFrame) findViewById(R.id.aif_account);
        mVcfVerification = (VerificationCodeFrame) findViewById(R.id.vcf_verification);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mTvSwitchVerification = (TextView) findViewById(R.id.tv_switch_verification);
        mTvContinue = (TextView) findViewById(R.id.tv_continue);
        // The switch-verification link is always hidden on this screen.
        mTvSwitchVerification.setVisibility(View.GONE);
        mTvTitleTips = (TextView) findViewById(R.id.tv_title_tips);
        mMtbTitle = (MaterialToolBar) findViewById(R.id.mtb_title);
        mTvCheckAccountTips = (TextView) findViewById(R.id.tv_check_account_tips);
        mTvForYourSecurity = (TextView) findViewById(R.id.tv_for_your_security);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                // Clears any error text from a previous changeFail before the new attempt is
                // validated.
                mTvInvitationCode.setVisibility(View.GONE);
                // Checks run in order: empty account, then empty code, each showing a toast and
                // stopping there. Only when both are present is a request sent.
                if (accountType.equals("email")) {
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showShortToast(mContext, R.string.ywt_email_number_should_not_be_empty);
                    } else {
                        if (TextUtils.isEmpty(verification)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.verification_code) + " " + mContext.getResources().getString(R.string.ywt_cannot_be_empty));
                        } else {
                            // With no email on file the address is bound through bindAccount with
                            // type "2"; otherwise changePhone is sent with type "2" and the phone
                            // fields blanked.
                            if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                                checkVerificationCode.setType("2");
                                checkVerificationCode.setCountryCode("");
                                checkVerificationCode.setPhone("");
                                checkVerificationCode.setEmail(account);
                                checkVerificationCode.setVerificationCode(verification);
                                mPresenter.bindAccount(checkVerificationCode);
                            } else {
                                changeEmailPhoneRequest.setNewPhone("");
                                changeEmailPhoneRequest.setCountryCode("");
                                changeEmailPhoneRequest.setNewEmail(account);
                                changeEmailPhoneRequest.setType("2");
                                changeEmailPhoneRequest.setVerificationCode(verification);
                                mPresenter.changePhone(changeEmailPhoneRequest, accountType);
                            }
                        }
                    }
                } else {

                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showShortToast(mContext, R.string.ywt_phone_number_should_not_be_empty);
                    } else {
                        if (TextUtils.isEmpty(verification)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.verification_code) + " " + mContext.getResources().getString(R.string.ywt_cannot_be_empty));
                        } else {
                            // Phone mirrors email but uses type "1" and the country code from the
                            // frame's selector. For example, a buyer with no phone goes to
                            // bindAccount, and one with a phone goes to changePhone.
                            if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                                checkVerificationCode.setType("1");
                                checkVerificationCode.setCountryCode(mAifAccount.getInternational());
                                checkVerificationCode.setPhone(account);
                                checkVerificationCode.setEmail("");
                                checkVerificationCode.setVerificationCode(verification);
                                mPresenter.bindAccount(checkVerificationCode);
                            } else {
                                changeEmailPhoneRequest.setNewPhone(account);
                                changeEmailPhoneRequest.setNewEmail("");
                                changeEmailPhoneRequest.setCountryCode(mAifAccount.getInternational());
                                changeEmailPhoneRequest.setVerificationCode(verification);
                                changeEmailPhoneRequest.setType("1");
                                mPresenter.changePhone(changeEmailPhoneRequest, accountType);
                            }
                        }
                    }
                }

                break;
        }
    }


    @Override
    public void getVerificationSuccess() {
        mTvInvitationCode.setVisibility(View.GONE);
        mVcfVerification.getPhoneLoginGetSmsCode().startCountDown();
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
    }

    @Override
    public void getVerificationFailed() {
        // Stops the countdown so the user can retry, and closes the progress dialog.
        mVcfVerification.getPhoneLoginGetSmsCode().stopCountDown();
        mProgressDialog.dismiss();
    }


    @Override
    public void changeSuccess() {
        // Result 305 tells the caller of start() that the new email or phone was saved.
        setResult(305);
        finish();
    }

    @Override
    public void changeFail(String msg) {
        // The invitation-code view is reused as the error line for the presenter's message.
        mTvInvitationCode.setVisibility(View.VISIBLE);
        mTvInvitationCode.setText(msg);
    }

    @Override
    public void showAccountIsExists(boolean status) {
        // A false status shows the account-check tip, and true hides it.
        if (!status) {
            mTvCheckAccountTips.setVisibility(View.VISIBLE);
        } else {
            mTvCheckAccountTips.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 105:
                // Applied only when the picker returns a non-empty "code" extra. It then rechecks
                // the typed text as a phone number under the new country code.
                if (data != null) {
                    String code = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(code)) {
                        mAifAccount.setInternational(data.getStringExtra("code"));
                        mPresenter.accountIsExists("", mAifAccount.getTxt(), mAifAccount.getInternational());
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so it no longer updates the destroyed view.
        mVcfVerification.getPhoneLoginGetSmsCode().stopCountDown();
        super.onDestroy();
    }
}
