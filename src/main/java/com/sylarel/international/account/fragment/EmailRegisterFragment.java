/*
 * Email registration screen with email, verification code, nickname and password fields, a
 * countdown button that requests a code, and a register button. The counting flag is true from a
 * code request until it fails or an SmsEvent arrives on the event bus. While it is true,
 * checkSmsType leaves the countdown button alone. The register tap validates the input, fills a
 * reused request object, calls the presenter and shows a progress dialog. The presenter callbacks
 * dismiss that dialog, and on success set result 103 and finish the activity.
 */
package com.sylarel.international.account.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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
import com.sylarel.international.account.model.request.EmailRegisterRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.account.presenter.EmailRegisterContract;
import com.sylarel.international.account.presenter.EmailRegisterPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.model.event.SmsEvent;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.widgets.CountDownTimerButton;
import com.sylarel.international.base.widgets.PasswordEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class EmailRegisterFragment extends BaseFragment<EmailRegisterPresenter> implements EmailRegisterContract.View {

    private EditText emailRegisterEmail;
    private EditText emailRegisterSms;
    private CountDownTimerButton emailRegisterGetSmsCode;
    private EditText emailRegisterNickname;
    private PasswordEditText emailRegisterPassword;
    private Button emailRegisterRegister;
    private CheckBox emailRegisterCheckBox;
    private TextView emailRegisterAgreement;
    /**
     * Set when a code request starts; cleared by getVerificationFailed and onSmsEnd.
     */
    private boolean counting = false;

    /**
     * Both request objects are created once and overwritten field by field on each tap, so no
     * value is kept between attempts except the fields that are set.
     */
    private EmailRegisterRequest emailRegisterRequest = new EmailRegisterRequest();
    private GetVerificationCodeRequest codeRequest = new GetVerificationCodeRequest();

    public static EmailRegisterFragment newInstance() {
        return new EmailRegisterFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_email_register;
    }

    @Override
    protected EmailRegisterPresenter initPresenter() {
        return new EmailRegisterPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opting into the event bus lets onSmsEnd receive SmsEvent.
        return true;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected void assignViews(View view) {
        emailRegisterEmail = (EditText) view.findViewById(R.id.email_register_email);
        emailRegisterSms = (EditText) view.findViewById(R.id.email_register_sms);
        emailRegisterGetSmsCode = (CountDownTimerButton) view.findViewById(R.id.email_register_get_sms_code);
        emailRegisterNickname = (EditText) view.findViewById(R.id.email_register_nickname);
        emailRegisterPassword = (PasswordEditText) view.findViewById(R.id.email_register_password);
        emailRegisterRegister = (Button) view.findViewById(R.id.email_register_register);
        emailRegisterCheckBox = (CheckBox) view.findViewById(R.id.email_register_check_box);
        emailRegisterAgreement = (TextView) view.findViewById(R.id.email_register_agreement);
        handleRulesDisplay();
    }

    @Override
    protected void registerListeners() {
        // An email edit first updates the code button's state, then re-checks whether all four
        // fields are filled.
        RxTextView.afterTextChangeEvents(emailRegisterEmail).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkSmsType();
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(emailRegisterEmail).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        RxTextView.afterTextChangeEvents(emailRegisterSms).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        RxTextView.afterTextChangeEvents(emailRegisterNickname).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        RxTextView.afterTextChangeEvents(emailRegisterPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        // Applies the space filter and the 20-character cap to the password field only.
        setEditTextInhibitInputSpace(emailRegisterPassword);

        emailRegisterGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is used as typed, without trimming, for both the empty check and the
                // format check.
                String email = emailRegisterEmail.getText().toString();
                if (StringUtils.isEmpty(email)) {
                    ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                    return;
                }
                if (!EmailValid.isEmailValid(email)) {
                    ToastUtils.showShortToast(mContext, R.string.wrong_email);
                    return;
                }
                // The countdown starts and counting is set before the request goes out, so
                // getVerificationFailed has to undo both.
                emailRegisterGetSmsCode.startCountDown();
                counting = true;
                codeRequest.setEmail(email);
                // Sends type "1" with the email in the code request.
                codeRequest.setType("1");
                AnalyticsManager.onEvent(mContext, "sign_up_code");
                mPresenter.getVerificationCode(codeRequest);
            }
        });

        emailRegisterRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty email, email format, password length, agreement box.
                // The first failure shows its toast and returns.
                String email = emailRegisterEmail.getText().toString();
                if (StringUtils.isEmpty(email)) {
                    ToastUtils.showShortToast(mContext, R.string.please_enter_your_account);
                    return;
                }
                if (!EmailValid.isEmailValid(email)) {
                    ToastUtils.showShortToast(mContext, R.string.wrong_email);
                    return;
                }
                // Requires at least 6 characters; with the 20-character filter, accepted passwords
                // are 6 to 20 long, e.g. "abc12" is rejected.
                if (emailRegisterPassword.getText().toString().length() < 6) {
                    ToastUtils.showShortToast(mContext, R.string.password_length_must_be_six_digits_or_more);
                    return;
                }

                if (!emailRegisterCheckBox.isChecked()) {
                    ToastUtils.showShortToast(mContext, R.string.please_agree_to_the_service_agreement);
                    return;
                }
                // The password, nickname and code go into the request as typed; only the password
                // field filters out single spaces.
                emailRegisterRequest.setEmail(email);
                emailRegisterRequest.setPwd(emailRegisterPassword.getText().toString());
                emailRegisterRequest.setNickname(emailRegisterNickname.getText().toString());
                emailRegisterRequest.setVerificationCode(emailRegisterSms.getText().toString());

                AnalyticsManager.onEvent(mContext, "sign_up_register");
                mPresenter.doRegister(emailRegisterRequest);
                // The dialog is shown after the presenter call; getSuccess and getFailed both
                // dismiss it.
                mProgressDialog.show();
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away, so the timer stops acting on a destroyed
        // button.
        emailRegisterGetSmsCode.stopCountDown();
        super.onDestroyView();
    }

    @Override
    public void getSuccess() {
        ToastUtils.showShortToast(mContext, R.string.successfully_registered);
        mProgressDialog.dismiss();
        // Result code 103 is set before finish so that the calling screen receives it.
        getActivity().setResult(103);
        getActivity().finish();

    }

    @Override
    public void getFailed(String error) {
        mProgressDialog.dismiss();
    }

    @Override
    public void getVerificationSuccess() {
        ToastUtils.showShortToast(mContext, R.string.sms_sent_successfully);
    }

    @Override
    public void getVerificationFailed() {
        // Undoes startCountDown and clears counting so that the next email edit can re-enable the
        // button through checkSmsType.
        emailRegisterGetSmsCode.stopCountDown();
        counting = false;
        mProgressDialog.dismiss();
    }

    /**
     * Same filter pair as the login screen: a chunk that is exactly one space is dropped, and the
     * total length is capped at 20.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        InputFilter lengthfilter = new InputFilter.LengthFilter(20);
        InputFilter[] filters = new InputFilter[]{filter, lengthfilter};
        editText.setFilters(filters);
    }

    private void checkIsEmpty() {
        // Enables registration only when all four fields have text; format and length checks
        // happen on tap.
        if (emailRegisterEmail.length() > 0 && emailRegisterSms.length() > 0
                && emailRegisterNickname.length() > 0 && emailRegisterPassword.length() > 0) {
            emailRegisterRegister.setEnabled(true);
        } else {
            emailRegisterRegister.setEnabled(false);
        }
    }
    /**
     * Delivered on the main thread because checkSmsType changes the button; clearing counting
     * first lets checkSmsType act.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsEnd(SmsEvent event) {
        counting = false;
        checkSmsType();
    }

    private void checkSmsType() {
        // Not counting with an empty email calls cantCount, and not counting with text calls
        // readyCount. While counting, neither branch runs, so typing never interrupts a running
        // countdown.
        if (!counting && emailRegisterEmail.length() == 0) {
            emailRegisterGetSmsCode.cantCount();
        } else if (!counting && emailRegisterEmail.length() > 0) {
            emailRegisterGetSmsCode.readyCount();
        }
    }
    /**
     * Builds the same two-link agreement text as the login screen, with ranges computed from the
     * lengths of the four parts.
     */
    private void handleRulesDisplay() {
        String before = getResources().getString(R.string.agree_to);
        String middle = getResources().getString(R.string.yicaibao_user_service_agreement);
        String bands = getResources().getString(R.string.and);
        String after = getResources().getString(R.string.privacy_policy);
        SpannableString userServiceAgreementString = new SpannableString(before + middle + bands + after);
        View.OnClickListener userServiceAgreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };
        View.OnClickListener privacyAgreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };
        userServiceAgreementString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                userServiceAgreementClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        }, before.length(), before.length() + middle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userServiceAgreementString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                privacyAgreementClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        }, before.length() + middle.length() + bands.length(), before.length() + middle.length() + bands.length() + after.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        emailRegisterAgreement.setText(userServiceAgreementString);
        // LinkMovementMethod lets taps on the two spans reach their click handlers.
        emailRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
