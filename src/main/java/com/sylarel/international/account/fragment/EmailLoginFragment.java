/*
 * Email and password login screen. assignViews binds the views and builds the agreement text, and
 * registerListeners wires them. It reads the fields set in assignViews, so it must run after that.
 * Every edit to either field re-runs checkIsEmpty, which enables the login button only when both
 * fields have text. A login tap checks the email format and the agreement box, then passes the
 * trimmed values to the presenter. The presenter reports back through loginSuccess, which signals
 * RxUserAuth and closes the host activity.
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
import com.sylarel.international.account.activity.ForgetChangePwActivity;
import com.sylarel.international.account.presenter.EmailLoginContract;
import com.sylarel.international.account.presenter.EmailLoginPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.manager.RxUserAuth;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.PasswordEditText;

import rx.functions.Action1;

public class EmailLoginFragment extends BaseFragment<EmailLoginPresenter> implements EmailLoginContract.View {

    private EditText emailLoginEmail;
    private PasswordEditText emailLoginPassword;
    private TextView emailLoginRegisterAccount;
    private TextView emailLoginForgetPassword;
    private Button emailLoginLogin;
    private CheckBox emailLoginCheckBox;
    private TextView emailLoginAgreement;

    /**
     * Takes no arguments, so getExtras has nothing to read.
     */
    public static EmailLoginFragment newInstance() {
        return new EmailLoginFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_email_login;
    }

    @Override
    protected EmailLoginPresenter initPresenter() {
        return new EmailLoginPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // This screen has no event bus subscribers, so it opts out of event bus registration.
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View view) {
        emailLoginEmail = (EditText) view.findViewById(R.id.email_login_email);
        emailLoginPassword = (PasswordEditText) view.findViewById(R.id.email_login_password);
        emailLoginRegisterAccount = (TextView) view.findViewById(R.id.email_login_register_account);
        emailLoginForgetPassword = (TextView) view.findViewById(R.id.email_login_forget_password);
        emailLoginLogin = (Button) view.findViewById(R.id.email_login_login);
        emailLoginCheckBox = (CheckBox) view.findViewById(R.id.email_login_check_box);
        emailLoginAgreement = (TextView) view.findViewById(R.id.email_login_agreement);
        // Runs after the binds above because it writes into emailLoginAgreement.
        handleRulesDisplay();

    }

    @Override
    protected void registerListeners() {
        // The email and password watchers share one check, so an edit to either field re-evaluates
        // the button against the current contents of both.
        RxTextView.afterTextChangeEvents(emailLoginEmail).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        RxTextView.afterTextChangeEvents(emailLoginPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });

        // Applies the space filter and the 20-character cap to the password field only.
        setEditTextInhibitInputSpace(emailLoginPassword);

        emailLoginRegisterAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(mContext, "sign_in_register");
                // Opens the register route and passes request code 1003 with it.
                Routers.openWithRequestCode("sylarel://userRegister", getContext(), 1003);
            }
        });

        emailLoginForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(mContext, "sign_in_forget_password");
                // Opens the password reset screen with the two mode strings "forget" and "email".
                ForgetChangePwActivity.start(getContext(), "forget", "email");
            }
        });

        emailLoginLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before any check, so leading and trailing blanks never
                // reach the presenter.
                String email = StringUtils.trimString(emailLoginEmail.getText());
                String pw = StringUtils.trimString(emailLoginPassword.getText());
                // Checks run in order: email format, then the agreement box. The first failure
                // shows a toast and returns, so the analytics event and the presenter call happen
                // only when both pass.
                if (!EmailValid.isEmailValid(email)) {
                    ToastUtils.showShortToast(mContext, R.string.wrong_email);
                    return;
                }
                if (!emailLoginCheckBox.isChecked()) {
                    ToastUtils.showShortToast(mContext, R.string.please_agree_to_the_service_agreement);
                    return;
                }
                AnalyticsManager.onEvent(mContext, "sign_in_login");

                mPresenter.loginByEmail(email, pw);
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void loginSuccess(String result) {
        // Reports a successful login to RxUserAuth before finishing the activity; getActivity()
        // must still be attached here.
        RxUserAuth.getInstance().onLoginResult(true);
        getActivity().finish();
    }

    @Override
    public void loginFailed(String error) {

    }

    /**
     * Replaces any filters already on the field. The first filter drops an inserted chunk that is
     * exactly one space, e.g. a typed space. Pasted "a b" passes, because the whole chunk is not "
     * ". The length filter then caps the total at 20 characters.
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
        // The button is enabled only when both fields have at least one character; the format
        // checks wait for the tap.
        if (emailLoginEmail.length() > 0 && emailLoginPassword.length() > 0) {
            emailLoginLogin.setEnabled(true);
        } else {
            emailLoginLogin.setEnabled(false);
        }
    }

    private void handleRulesDisplay() {
        String before = getResources().getString(R.string.agree_to);
        String middle = getResources().getString(R.string.yicaibao_user_service_agreement);
        String bands = getResources().getString(R.string.and);
        String after = getResources().getString(R.string.privacy_policy);
        // Builds one string from four resources and computes each link's range from their lengths.
        // If the parts are 5, 10, 3 and 8 characters long, the first link covers [5,15) and the
        // second covers [18,26).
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
                // Draws the link text in one fixed colour with no underline, replacing the default
                // link style.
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
        emailLoginAgreement.setText(userServiceAgreementString);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        emailLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
