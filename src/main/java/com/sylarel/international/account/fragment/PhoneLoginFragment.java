/*
 * Shows a phone-and-password sign-in screen and passes the trimmed credentials to
 * AccountLoginPresenter.doLogin. assignViews binds the views, fills the country code and the most
 * recent phone from AccountManager, and builds the tappable agreement text. registerListeners
 * wires the text watchers and the click handlers. A login request is sent only when both fields
 * are non-empty, which enables the button, and the agreement box is checked. On success,
 * loginSuccess records the phone and country code in the stored login history, reports the result
 * to RxUserAuth and finishes the host activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.account.activity.ForgetChangePwActivity;
import com.sylarel.international.account.presenter.AccountLoginContract;
import com.sylarel.international.account.presenter.AccountLoginPresenter;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.manager.RxUserAuth;
import com.sylarel.international.base.model.response.PickLogin;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.LoginHistoryPopWin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class PhoneLoginFragment extends BaseFragment<AccountLoginPresenter> implements AccountLoginContract.View {

    /**
     * Shows the selected international dialing code; tapping it opens CountryCodeActivity, and its
     * text is saved into the login history on success.
     */
    private TextView phoneLoginInternational;
    private EditText phoneLoginAccountPhone;
    /**
     * Opens the login history dropdown; shown only when AccountManager holds at least one stored
     * login.
     */
    private ImageView phoneLoginHistory;
    private EditText phoneLoginAccountPwd;
    private TextView phoneLoginRegisterAccount;
    private TextView phoneLoginForgetPassword;
    private Button phoneLoginAccountLogin;
    private CheckBox phoneLoginCheckBox;
    private TextView phoneLoginAgreement;
    private TextView tvChangeEnvironment;

    /**
     * Dropdown of past logins; picking an entry overwrites both the phone field and the dialing
     * code.
     */
    private LoginHistoryPopWin mLoginHistoryPopWin;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    protected AccountLoginPresenter initPresenter() {
        return new AccountLoginPresenter();
    }

    @Override
    protected void assignViews(View view) {
        // The explicit casts and the inferred findViewById calls below behave the same; only the
        // style differs.
        phoneLoginInternational = (TextView) view.findViewById(R.id.phone_login_international);
        phoneLoginAccountPhone = (EditText) view.findViewById(R.id.phone_login_account_phone);
        phoneLoginHistory = (ImageView) view.findViewById(R.id.phone_login_history);
        phoneLoginAccountPwd = (EditText) view.findViewById(R.id.phone_login_account_pwd);
        phoneLoginRegisterAccount = (TextView) view.findViewById(R.id.phone_login_register_account);
        phoneLoginForgetPassword = (TextView) view.findViewById(R.id.phone_login_forget_password);
        phoneLoginAccountLogin = (Button) view.findViewById(R.id.phone_login_account_login);
        phoneLoginCheckBox = view.findViewById(R.id.phone_login_check_box);
        phoneLoginAgreement = view.findViewById(R.id.phone_login_agreement);
        tvChangeEnvironment = view.findViewById(R.id.tv_change_environment);
        phoneLoginInternational.setText(AccountManager.getInstance().getInternationalCode());
        // A null history and an empty history both hide the history button.
        if (AccountManager.getInstance().getLoginHistory() != null &&
                AccountManager.getInstance().getLoginHistory().size() != 0) {
            phoneLoginHistory.setVisibility(View.VISIBLE);
        } else {
            phoneLoginHistory.setVisibility(View.GONE);
        }
        mLoginHistoryPopWin = new LoginHistoryPopWin(mContext, new LoginHistoryPopWin.ChooseCallback() {
            @Override
            public void onChoose(String phone, String internationalCode) {
                phoneLoginInternational.setText(internationalCode);
                phoneLoginAccountPhone.setText(phone);
                phoneLoginAccountPhone.setSelection(phoneLoginAccountPhone.getText().length());
                AccountManager.getInstance().saveInternationalCode(internationalCode);
            }
        });
        // getLoginHistory puts the newest entry first, so index 0 is the last phone that logged in
        // successfully.
        if (getLoginHistory().size() > 0) {
            phoneLoginAccountPhone.setText(getLoginHistory().get(0).getPhone());
            phoneLoginAccountPhone.setSelection(phoneLoginAccountPhone.getText().length());
        }

        // The environment switch link is visible only when the DEBUG_MODE preference is true; an
        // absent preference is read as false.
        if (PreferencesUtils.getBoolean(mContext, "DEBUG_MODE")) {
            tvChangeEnvironment.setVisibility(View.VISIBLE);
        } else {
            tvChangeEnvironment.setVisibility(View.GONE);
        }

        handleRulesDisplay();
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        // Both fields are watched so the login button's enabled state follows every edit; each
        // watcher just reruns checkIsEmpty.
        RxTextView.afterTextChangeEvents(phoneLoginAccountPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(phoneLoginAccountPwd).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                checkIsEmpty();
            }
        });
        // Applied only to the password field; the phone field keeps its default filters.
        setEditTextInhibitInputSpace(phoneLoginAccountPwd);

        phoneLoginRegisterAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(mContext, "sign_in_register");
                // Request code 1003 is passed through the router; this fragment's onActivityResult
                // only handles 105.
                Routers.openWithRequestCode("sylarel://userRegister", getContext(), 1003);
            }
        });
        phoneLoginForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(mContext, "sign_in_forget_password");
                ForgetChangePwActivity.start(getContext(), "forget", "phone");
            }
        });
        phoneLoginAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops surrounding whitespace before the values reach the presenter, so
                // " 123 " is sent as "123".
                String phone = StringUtils.trimString(phoneLoginAccountPhone.getText());
                String password = StringUtils.trimString(phoneLoginAccountPwd.getText());
                // The agreement check comes before the analytics event, so a refused tap is not
                // counted as a login attempt.
                if (!phoneLoginCheckBox.isChecked()) {
                    ToastUtils.showShortToast(mContext, R.string.please_agree_to_the_service_agreement);
                    return;
                }
                AnalyticsManager.onEvent(mContext, "sign_in_login");
                mPresenter.doLogin(phone, password);
            }
        });
        phoneLoginHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing guard keeps a second tap from showing the popup again while it is
                // already open.
                if (!mLoginHistoryPopWin.isShowing()) {
                    mLoginHistoryPopWin.showAsDropDown(phoneLoginAccountPhone);
                    phoneLoginAccountPhone.setFocusable(true);
                }
            }
        });
        phoneLoginInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 105 must match the check in onActivityResult, which reads the
                // "code" extra from the result.
                startActivityForResult(new Intent(mContext, CountryCodeActivity.class), 105);
            }
        });

        tvChangeEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("sylarel://changeEnvironment", mContext);
            }
        });


    }

    /**
     * Enables login only when both fields hold at least one character; for example, a phone with
     * an empty password leaves it disabled.
     */
    private void checkIsEmpty() {
        if (phoneLoginAccountPwd.length() > 0 && phoneLoginAccountPhone.length() > 0) {
            phoneLoginAccountLogin.setEnabled(true);
        } else {
            phoneLoginAccountLogin.setEnabled(false);
        }
    }

    /****
     * 设置禁止输入空格，并限制最大长度为20
     */
    public static void setEditTextInhibitInputSpace(EditText et){
        // Returning "" drops the inserted text, and null keeps it unchanged; only a source equal
        // to exactly one space is dropped.
        InputFilter filter=new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if(source.toString().equals(" "))
                    return "";//不允许输入空格
                return null;
            }
        };

        // setFilters replaces any filters already on the field, so both rules are set together;
        // LengthFilter caps the text at 20 characters.
        et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    @Override
    public void loginSuccess() {
        // The history is saved first because saveHistory reads the current phone and code fields,
        // which must still be present before the activity finishes.
        saveHistory();
        handlerLoginSuccess();
    }

    @Override
    public void loginFailed(String msg) {

    }

    /**
     * Entries are appended at the end, so the newest login is last. A null list becomes a new list
     * with the one entry. With more than five stored, the oldest entry at index 0 is dropped
     * before appending, so six stays six. With one to five stored, matching phone-and-code entries
     * are removed first.
     */
    public void saveHistory() {
        String phone = StringUtils.trimString(phoneLoginAccountPhone.getText());
        String internationalCode = StringUtils.trimString(phoneLoginInternational.getText());
        PickLogin login = new PickLogin();
        login.setPhone(phone);
        login.setCity(internationalCode);
        List<PickLogin> localHistory = AccountManager.getInstance().getLoginHistory();
        if (localHistory == null) {
            localHistory = new ArrayList<>();
            localHistory.add(login);
        } else if (localHistory.size() > 5) {
            localHistory.remove(0);
            localHistory.add(login);
        } else if (localHistory.size() > 0) {
            for (int i = 0; i < localHistory.size(); i++) {
                // Compares stored phone and city against the new values, so the same number under
                // another dialing code is kept as a separate entry.
                if (localHistory.get(i).getPhone().equals(phone) && localHistory.get(i).getCity().equals(internationalCode)) {
                    // The post-decrement makes the loop revisit index i, which now holds the
                    // element shifted down by the removal. For example, removing the match at
                    // index 1 of [A, B, C] moves C to index 1, which is then checked.
                    localHistory.remove(i--);
                }
            }
            localHistory.add(login);
        } else {
            localHistory.add(login);
        }
        AccountManager.getInstance().saveLoginHistory(localHistory);
    }

    /**
     * Reverses the list from AccountManager in place so the newest login, appended last by
     * saveHistory, comes first; null yields an empty list.
     */
    public List<PickLogin> getLoginHistory() {
        List<PickLogin> localHistory = AccountManager.getInstance().getLoginHistory();
        if (localHistory == null) {
            localHistory = new ArrayList<>();
        } else {
            Collections.reverse(localHistory);
        }
        return localHistory;
    }


    private void handlerLoginSuccess() {//登录成功，通知登录结果并关闭页面
        // Notifies RxUserAuth listeners of a successful login before the hosting activity is
        // closed.
        RxUserAuth.getInstance().onLoginResult(true);
        getActivity().finish();
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker or an empty "code" extra leaves the current dialing code unchanged.
        if (requestCode == 105 && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            phoneLoginInternational.setText(data.getStringExtra("code"));
        }
    }

    /**
     * 处理同意xx协议显示
     */
    private void handleRulesDisplay() {
        // The four strings are joined in this order, and the span offsets below depend on it;
        // reordering them would move the links onto the wrong words.
        String agreeTo = getResources().getString(R.string.agree_to);
        String userServiceAgreement = getResources().getString(R.string.yicaibao_user_service_agreement);
        String and = getResources().getString(R.string.and);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        // For example, with lengths of 8, 20, 5 and 14, the first link covers [8, 28) and the
        // second covers [33, 47).
        SpannableString spannableString = new SpannableString(agreeTo + userServiceAgreement + and + privacyPolicy);
        View.OnClickListener userServiceAgreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };
        View.OnClickListener privacyAgreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                userServiceAgreementClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Gives the link a fixed color without an underline, replacing the default link
                // styling.
                int color = Color.parseColor("#45A4E8");
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, agreeTo.length(), agreeTo.length() + userServiceAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                privacyAgreementClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                int color = Color.parseColor("#45A4E8");
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, (agreeTo.length() + userServiceAgreement.length() + and.length()), (agreeTo.length() + userServiceAgreement.length() + and.length() + privacyPolicy.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneLoginAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, and
        // the links would not open.
        phoneLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
