/*
 * Runs the signed-in change-password check. The account shown comes from AccountManager's
 * BuyerInfo, and the field current ("email" or "phone") picks the channel. Every send and check
 * reads current to choose the presenter call and the request to fill. getExtras picks the first
 * channel from the launch extra, and the switch link flips it only when BuyerInfo holds a value
 * for the target. Presenter callbacks start or stop the resend countdown, show errors in the tip
 * view, or start ResetActivity and finish. registerListeners and getExtras use the views and
 * buyerInfo that assignViews sets, so assignViews has to run first.
 */
package com.sylarel.international.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.account.activity.ResetActivity;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.utils.EmailOrPhoneUtils;
import com.sylarel.international.base.utils.EmailValid;
import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import com.sylarel.international.base.widgets.AccountInputFrame;
import com.sylarel.international.base.widgets.VerificationCodeFrame;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.presenter.YwtChangePwContract;
import com.sylarel.international.presenter.YwtChangePwPresenter;

import java.util.Arrays;

/**
 * Verifies the signed-in buyer with a code sent to the email or phone stored in BuyerInfo, then
 * moves to ResetActivity in "change" mode. The account field only displays a
 * value and is not edited.
 */
public class YwtChangePwActivity extends BaseActivity<YwtChangePwPresenter> implements YwtChangePwContract.View, View.OnClickListener {

    private TextView mTvInvitationCode;
    private TextView mTvSwitchVerification;

    private AccountInputFrame mAifAccount;
    private VerificationCodeFrame mVcfVerification;

    /**
     * One check request serves both channels. The email path sets only email, and the phone path
     * sets phone and country code, so after a switch the fields filled by the other path stay on
     * the object.
     */
    private CheckVerificationCodeRequest phoneRequest = new CheckVerificationCodeRequest();

    /**
     * Send-code requests, one per channel, are refilled from buyerInfo on each tap rather than
     * recreated.
     */
    private GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest();
    private GetPhoneVerificationCodeRequest phoneVerification = new GetPhoneVerificationCodeRequest();
    private String accountType;
    /**
     * account and verification mirror the field text through the change callbacks, but the send
     * and continue handlers read buyerInfo and getTxt() directly.
     */
    private String account = "";
    private String verification = "";
    private TextView mTvontinue;
    private static final String ACCOUNT_TYPE = "accountType";
    private BuyerInfo buyerInfo;
    /**
     * Starts empty until getExtras calls switchAccount; the click handlers treat any value other
     * than "email" as phone.
     */
    private String current = "";

    /**
     * Starts the screen for a result with request code 306; accountType is the preferred channel
     * that getExtras reads back.
     */
    public static void start(Activity context, String accountType) {
        Intent intent = new Intent(context, YwtChangePwActivity.class);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        context.startActivityForResult(intent, 306);
    }

    @Override
    protected YwtChangePwPresenter initPresenter() {
        return new YwtChangePwPresenter();
    }

    @Override
    protected int setStatusBarType() {
        return STATUS_BAR_LIGHT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_activity_change_pwd;
    }

    @Override
    protected void assignViews() {
        // Sends and checks take email, phone and country code from this object, never from the
        // account field's text.
        buyerInfo = AccountManager.getInstance().getBuyerInfo();
        initView();
        mTvontinue = (TextView) findViewById(R.id.tv_continue);
    }

    @Override
    protected void registerListeners() {
        // The focus and click handlers are empty; only the change callback does work, copying the
        // text into account.
        mAifAccount.setEditLayout(30, Arrays.asList(), null, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
                , new AccountInputFrame.AccountInputFrameChange() {

                    @Override
                    public void onChange(String value) {
                        account = value;
                    }
                }, -1);
        mVcfVerification.setEditLayout(30, Arrays.asList(), null, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        }, new AccountInputFrame.AccountInputFrameChange() {

            @Override
            public void onChange(String value) {
                verification = value;
            }
        }, -1);
        mAifAccount.setInternationalGray();

        mAifAccount.getPhoneLoginAccountPhone().setEnabled(false);
        // A null transformation method shows the typed code as plain text instead of masked.
        mVcfVerification.getEtSmsCode().setTransformationMethod(null);
        // Checks the buyer's stored value for the active channel and stops with a toast at the
        // first failure, otherwise fills the matching request and calls the presenter. Email needs
        // a non-empty value that EmailValid accepts; for phone only emptiness is checked.
        mVcfVerification.getPhoneLoginGetSmsCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (current.equals("email")) {
                    String email = buyerInfo.getEmail();
                    if (StringUtils.isEmpty(email)) {
                        ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                        return;
                    }
                    if (!EmailValid.isEmailValid(email)) {
                        ToastUtils.showShortToast(mContext, R.string.wrong_email);
                        return;
                    }
                    getVerificationCodeRequest.setEmail(buyerInfo.getEmail());
                    getVerificationCodeRequest.setType("5");
                    AnalyticsManager.onEvent(mContext, "settings_change_password_code");
                    mPresenter.getEmailVerificationCode(getVerificationCodeRequest);
                } else {
                    if (StringUtils.isEmpty(buyerInfo.getPhone())) {
                        ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                        return;
                    }
                    phoneVerification.setCountryCode(buyerInfo.getCountryCode());
                    phoneVerification.setPhone(buyerInfo.getPhone());
                    phoneVerification.setType("17");
                    AnalyticsManager.onEvent(mContext, "settings_change_password_code");
                    mPresenter.getVerificationCode(phoneVerification);
                }
            }
        });
        mTvontinue.setOnClickListener(this);

        // Switching to a channel with no stored value shows a toast and leaves current as it was.
        mTvSwitchVerification.setOnClickListener(v -> {
            if (current.equals("email")) {
                if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.ywt_no_associated_mobile_number));
                    return;
                }
                switchAccount("phone");
            } else {
                if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.ywt_no_associated_email_number));
                    return;
                }
                switchAccount("email");
            }
        });
    }

    /**
     * Sets current and refits the account field. Email shows hideEmail's result with the country
     * row hidden; phone shows getPhone's result, shows the row and loads the buyer's country code.
     * The link text always offers the other channel. Any type other than "email" takes the phone
     * branch.
     */
    public void switchAccount(String type) {
        if (type.equals("email")) {
            current = "email";
            mAifAccount.setTxt(EmailOrPhoneUtils.hideEmail(buyerInfo.getEmail()));
            mAifAccount.setLlCountryVisible(false);
            mAifAccount.setHint(mActivity.getResources().getString(R.string.ywt_email));
            mTvSwitchVerification.setText(mContext.getResources().getString(R.string.ywt_use_moblie_number_to_verify));
        } else {
            current = "phone";
            mAifAccount.setTxt(EmailOrPhoneUtils.getPhone(buyerInfo.getPhone()));
            mAifAccount.setLlCountryVisible(true);
            mAifAccount.setInternational(buyerInfo.getCountryCode());
            mAifAccount.setHint(mActivity.getResources().getString(R.string.ywt_mobile_number));
            mTvSwitchVerification.setText(mContext.getResources().getString(R.string.ywt_use_email_to_verify));
        }
    }

    @Override
    protected void getExtras(Bundle extras) {
        // The preferred channel wins when BuyerInfo has it, otherwise the other one is used. For
        // example, accountType "email" with an empty email gives phone, and any other accountType
        // with an empty phone gives email. If both are empty, an "email" preference ends on phone
        // and any other preference ends on email.
        accountType = extras.getString(ACCOUNT_TYPE);
        mAifAccount.getPhoneLoginAccountPhone().setTextColor(
                mContext.getResources().getColor(R.color.color_999999));
        if (accountType.equals("email")) {
            if (!TextUtils.isEmpty(buyerInfo.getEmail())) {
                switchAccount("email");
            } else {
                switchAccount("phone");
            }
        } else {
            if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                switchAccount("email");
            } else {
                switchAccount("phone");
            }
        }
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * An empty code stops with a toast. Otherwise the shared request is filled for current and
     * passed to the matching presenter check.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_continue) {
            String verificationCode = mVcfVerification.getTxt();
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.showShortToast(mActivity,
                        mActivity.getResources().getString(R.string.ywt_verification_codes) + " "
                                + mActivity.getResources().getString(R.string.ywt_cannot_be_empty));
                return;
            }
            if (current.equals("email")) {
                phoneRequest.setEmail(buyerInfo.getEmail());
                phoneRequest.setVerificationCode(verificationCode);
                phoneRequest.setType("5");
                mPresenter.checkEmailVerificationCode(phoneRequest);
            } else {
                phoneRequest.setPhone(buyerInfo.getPhone());
                phoneRequest.setType("17");
                phoneRequest.setVerificationCode(verificationCode);
                phoneRequest.setCountryCode(buyerInfo.getCountryCode());
                mPresenter.checkVerificationCode(phoneRequest);
            }
        }
    }

    @Override
    public void getSuccess() {
        // The code, account text and country are read from the fields at success time, and
        // "change" selects ResetActivity's mode.
        ResetActivity.start(mContext, current, mVcfVerification.getTxt(), mAifAccount.getTxt(), mAifAccount.getInternational(), "change");
        finish();
    }

    @Override
    public void getFailed(String message) {
        // Errors appear in the tip view instead of a toast; getVerifiSuccess hides the tip again.
        mTvInvitationCode.setVisibility(View.VISIBLE);
        mTvInvitationCode.setText(message);
    }

    @Override
    public void getVerifiSuccess() {
        mTvInvitationCode.setVisibility(View.GONE);
        // Starts the resend countdown on the send button; getVerifiFailed and onDestroy stop it.
        mVcfVerification.getPhoneLoginGetSmsCode().startCountDown();
        mProgressDialog.dismiss();
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
    }


    @Override
    public void getVerifiFailed() {
        mVcfVerification.getPhoneLoginGetSmsCode().stopCountDown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 105 result with a non-empty "code" extra changes the field's country code.
        // Requests still use buyerInfo's country code.
        if (requestCode == 105 && null != data && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            mAifAccount.setInternational(data.getStringExtra("code"));
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before the activity is torn down.
        mVcfVerification.getPhoneLoginGetSmsCode().stopCountDown();
        super.onDestroy();
    }

    private void initView() {
        mAifAccount = (AccountInputFrame) findViewById(R.id.aif_account);
        mVcfVerification = (VerificationCodeFrame) findViewById(R.id.vcf_verification);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mTvSwitchVerification = (TextView) findViewById(R.id.tv_switch_verification);
    }
}
