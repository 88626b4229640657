/*
 * Runs a phone-number sign-up screen: it collects a country code, phone number, SMS code, nickname
 * and password, asks the presenter to send a verification SMS, and then submits a registration.
 * Text-change listeners keep the register button enabled only while all four input fields hold
 * text. They also set the SMS button's state whenever no countdown is running. The counting flag
 * is shared by the SMS click handler, the verification-failure callback and the SmsEvent
 * subscriber. The country code shown in the label, set from AccountManager or from the
 * CountryCodeActivity result, is read back from that label when each request is built, and the
 * presenter reports outcomes through the contract callbacks.
 */
package com.sylarel.international.account.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.PhoneRegisterRequest;
import com.sylarel.international.account.presenter.PhoneRegisterContract;
import com.sylarel.international.account.presenter.PhoneRegisterPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.model.event.SmsEvent;
import com.sylarel.international.base.widgets.CountDownTimerButton;
import com.sylarel.international.base.widgets.PasswordEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class PhoneRegisterFragment extends BaseFragment<PhoneRegisterPresenter>
        implements PhoneRegisterContract.View {
    private TextView phoneRegisterInternational;

    private EditText phoneRegisterPhone;

    private EditText phoneRegisterSms;

    private CountDownTimerButton phoneRegisterGetSmsCode;

    private EditText phoneRegisterNickname;

    private PasswordEditText phoneRegisterPassword;

    private Button phoneRegisterRegister;

    private CheckBox phoneRegisterCheckBox;
    private TextView phoneRegisterAgreement;

    /**
     * True from the moment the SMS button starts its countdown until an SmsEvent arrives or
     * sending fails; while it is true, checkSmsType leaves the button alone.
     */
    private boolean counting = false;

    /**
     * One request object is reused for every register click; each field is overwritten just before
     * doRegister.
     */
    private PhoneRegisterRequest request = new PhoneRegisterRequest();

    /**
     * Reused for every SMS request in the same way; its fields are refilled on each click.
     */
    private GetPhoneVerificationCodeRequest codeRequest = new GetPhoneVerificationCodeRequest();

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_register;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected PhoneRegisterPresenter initPresenter() {
        return new PhoneRegisterPresenter();
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View view) {
        phoneRegisterInternational = view.findViewById(R.id.phone_register_international);
        // The label's text is the country code that both requests later send, so this is its
        // starting value.
        phoneRegisterInternational.setText(AccountManager.getInstance().getInternationalCode());

        phoneRegisterPhone = view.findViewById(R.id.phone_register_phone);
        phoneRegisterSms = view.findViewById(R.id.phone_register_sms);
        phoneRegisterGetSmsCode = view.findViewById(R.id.phone_register_get_sms_code);
        phoneRegisterNickname = view.findViewById(R.id.phone_register_nickname);
        phoneRegisterPassword = view.findViewById(R.id.phone_register_password);
        phoneRegisterRegister = view.findViewById(R.id.phone_register_register);
        phoneRegisterCheckBox = view.findViewById(R.id.phone_register_check_box);
        phoneRegisterAgreement=view.findViewById(R.id.phone_register_agreement);

        // Runs after phoneRegisterAgreement is found, because it sets that view's text.
        handleRulesDisplay();

    }

    @Override
    protected void doAction() {
    }

    @Override
    protected void registerListeners() {
        // Phone edits update both the SMS button's state and the register button's enabled state.
        RxTextView.afterTextChangeEvents(phoneRegisterPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkSmsType();
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(phoneRegisterPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(phoneRegisterSms).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(phoneRegisterNickname).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(phoneRegisterPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        // Applies the space filter and the 20-character cap to the password field only.
        setEditTextInhibitInputSpace(phoneRegisterPassword);
        phoneRegisterInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CountryCodeActivity.class);
                // The request code 105 must match the check in onActivityResult, or the chosen
                // country code is ignored.
                startActivityForResult(intent, 105);
            }
        });
        phoneRegisterGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneRegisterPhone.getText().toString();
                String countryCode = phoneRegisterInternational.getText().toString();

                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                    return;
                }

                // The countdown starts and counting is set before the request is sent;
                // getVerificationFailed undoes both if sending fails.
                phoneRegisterGetSmsCode.startCountDown();
                counting = true;
                codeRequest.setCountryCode(countryCode);
                codeRequest.setPhone(phone);
                // The type value is fixed for this screen and is sent unchanged with each code
                // request.
                codeRequest.setType("15");
                AnalyticsManager.onEvent(mContext, "sign_up_code");
                mPresenter.getVerificationCode(codeRequest);
            }
        });
        phoneRegisterRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneRegisterPhone.getText().toString();
                String countryCode = phoneRegisterInternational.getText().toString();

                // Checks run in order and stop at the first failure, so only one toast shows. For
                // example, an empty phone is reported even if the password is also too short.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                    return;
                }
                // The button is already enabled once the password is non-empty, so a 1–5 character
                // password is caught here, not by checkIsEmpty.
                if (phoneRegisterPassword.getText().toString().length() < 6) {
                    ToastUtils.showShortToast(mContext, R.string.password_length_must_be_six_digits_or_more);
                    return;
                }
                if (!phoneRegisterCheckBox.isChecked()) {
                    ToastUtils.showShortToast(mContext, R.string.please_agree_to_the_service_agreement);
                    return;
                }

                // The role type comes from the account type currently held by AccountManager, not
                // from anything on this screen.
                request.setRoleType(AccountManager.getInstance().getCurrentAccountType().getCode());
                request.setCountryCode(countryCode);
                request.setPhone(phone);
                request.setPassword(phoneRegisterPassword.getText().toString());
                request.setNickname(phoneRegisterNickname.getText().toString());
                request.setVerificationCode(phoneRegisterSms.getText().toString());
                AnalyticsManager.onEvent(mContext, "sign_up_register");
                mPresenter.doRegister(request);
                // The dialog stays open until getSuccess or getFailed dismisses it.
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty "code" extra replaces the label, so cancelling the picker or returning
        // no code keeps the previous country code.
        if (requestCode == 105) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("code")))
                phoneRegisterInternational.setText(data.getStringExtra("code"));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the button's countdown while the view still exists, before the base class tears
        // the view down.
        phoneRegisterGetSmsCode.stopCountDown();
        super.onDestroyView();
    }

    @Override
    public void getSuccess() {
        ToastUtils.showShortToast(mContext, R.string.successfully_registered);
        mProgressDialog.dismiss();
        // The host activity receives 103 as its result and then closes.
        getActivity().setResult(103);
        getActivity().finish();
    }

    @Override
    public void getFailed(String mgs) {
        mProgressDialog.dismiss();
    }

    @Override
    public void getVerificationSuccess() {
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
    }

    @Override
    public void getVerificationFailed() {
        // Resets the button and the flag so the user can request a code again; the next phone edit
        // or SmsEvent calls checkSmsType to reset the button's state.
        phoneRegisterGetSmsCode.stopCountDown();
        counting = false;
        mProgressDialog.dismiss();
    }

    /**
     * Blocks typing a space into the EditText and limits its length to 20 characters.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // The whole inserted text is compared with a single space. A match returns "" and
                // drops it; any other text returns null and is kept unchanged.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        // setFilters replaces any filters the field already had with these two.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    private void checkIsEmpty() {
        // The length checks read the current text directly, so the result depends only on what the
        // fields hold now, not on which field changed.
        if (phoneRegisterPhone.length() > 0
                && phoneRegisterSms.length() > 0
                && phoneRegisterNickname.length() > 0
                && phoneRegisterPassword.length() > 0) {
            phoneRegisterRegister.setEnabled(true);
        } else {
            phoneRegisterRegister.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsEnd(SmsEvent event) {
        // The countdown has ended, so counting is cleared before checkSmsType; otherwise the
        // button would stay in its counting state.
        counting = false;
        checkSmsType();
    }

    private void checkSmsType() {
        // While counting is true neither branch runs, so text edits during a countdown never
        // change the SMS button.
        if (!counting && phoneRegisterPhone.length() == 0) {
            phoneRegisterGetSmsCode.cantCount();
        } else if (!counting && phoneRegisterPhone.length() > 0) {
            phoneRegisterGetSmsCode.readyCount();
        }
    }

    private void handleRulesDisplay() {
        // The four strings are joined in this order, and the span offsets below are computed from
        // their lengths. Changing the order or adding text means recomputing both ranges.
        String agreeTo = getResources().getString(R.string.agree_to);
        String serviceAgreement = getResources().getString(R.string.yicaibao_user_service_agreement);
        String and = getResources().getString(R.string.and);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(agreeTo + serviceAgreement + and + privacyPolicy);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };
        View.OnClickListener agreementListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };

        // Covers the service-agreement part. For example, if agreeTo is 9 characters long and
        // serviceAgreement is 12, the span covers [9, 21).
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Sets a custom link colour and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        }, agreeTo.length(), agreeTo.length() + serviceAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // Covers the privacy-policy part. Continuing the example, with and at 5 characters and
        // privacyPolicy at 14, the span covers [26, 40), so the connecting word between the two
        // links stays unclickable.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreementListener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        }, agreeTo.length() + serviceAgreement.length() + and.length(), (agreeTo.length() + serviceAgreement.length() + and.length() + privacyPolicy.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneRegisterAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans, and
        // neither link would open.
        phoneRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
