/*
 * Shows which phone and email the buyer has linked, and sends taps to the bind, change or password
 * screens. It subscribes to the buyer preference from AccountManager. Each non-null BuyerInfo it
 * emits is cached in buyerInfo and drawn into the two rows, with the unlinked string where phone
 * or email is empty. The click handlers read that cached value, so they do nothing until the first
 * emission arrives. Any activity result refreshes user info and adds a new subscription. All
 * subscriptions live in compositeSubscription until onDestroy.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f2prateek.rx.preferences.Preference;
import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.BuyerInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 账户安全
 */

public class AccountSafeActivity extends BaseActivity {
    private RelativeLayout accountSafePhone;
    private TextView accountSafePhoneNumber;
    private RelativeLayout accountSafeEmail;
    private TextView accountSafeEmailNumber;
    private RelativeLayout accountSafeChangedPassword;
    /**
     * Holds every preference subscription made here, including the extra one added on each
     * activity result, so onDestroy can cancel all of them in one call.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Preference<BuyerInfo> buyerPreference;
    /**
     * Latest non-null BuyerInfo from the preference. It is null until the first emission, and
     * every click handler returns early while it is null.
     */
    private BuyerInfo buyerInfo;

    public static void start(Context context) {
        // Uses startActivity, not startActivityForResult, so this screen sends no result back to
        // its caller.
        Intent intent = new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accountsafe;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the data comes straight from the AccountManager preference.
        return null;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        accountSafePhone = findViewById(R.id.account_safe_phone);
        accountSafePhoneNumber = findViewById(R.id.account_safe_phone_number);
        accountSafeEmail = findViewById(R.id.account_safe_email);
        accountSafeEmailNumber = findViewById(R.id.account_safe_email_number);
        accountSafeChangedPassword = findViewById(R.id.account_safe_changed_password);

        buyerPreference = AccountManager.getInstance().getBuyerPreference();
        // Null emissions are skipped, so the rows and the cached buyerInfo keep their last values.
        // A phone row shows the country code, a space, then the nick phone: for example, code
        // "+44" and nick phone "7700" render "+44 7700".
        compositeSubscription.add(buyerPreference.asObservable().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BuyerInfo>() {
                    @Override
                    public void onNext(BuyerInfo buyerInfo) {
                        if (buyerInfo != null) {
                            AccountSafeActivity.this.buyerInfo = buyerInfo;
                            // Emptiness is tested on getPhone, but the text shown comes from
                            // getNickPhone. The email row below splits the same way, using
                            // getEmail and getNickEmail.
                            if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                                accountSafePhoneNumber.setText(R.string.uninked);
                            } else {
                                accountSafePhoneNumber.setText(buyerInfo.getCountryCode() + " " + buyerInfo.getNickPhone());
                            }
                            if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                                accountSafeEmailNumber.setText(R.string.uninked);
                            } else {
                                accountSafeEmailNumber.setText(buyerInfo.getNickEmail());
                            }
                        }
                    }
                })
        );
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void registerListeners() {
        accountSafePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyerInfo == null) return;
                // With no phone linked, BindAccountActivity is started for a result in "phone"
                // mode, so its return lands in onActivityResult here.
                if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                    BindAccountActivity.start(AccountSafeActivity.this, "phone");
                } else {
                    ChangePhoneActivity.start(AccountSafeActivity.this);
                }
                // Logged after navigation on both branches, but never when buyerInfo is still
                // null.
                AnalyticsManager.onEvent(AccountSafeActivity.this, "settings_phone");
            }
        });
        accountSafeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyerInfo == null) return;
                if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                    BindAccountActivity.start(AccountSafeActivity.this, "email");
                } else {
                    ChangeEmailActivity.start(AccountSafeActivity.this);
                }
                AnalyticsManager.onEvent(AccountSafeActivity.this, "settings_email");
            }
        });
        accountSafeChangedPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyerInfo == null) return;
                // The password flow picks its channel from the email alone. No email gives
                // "phone"; otherwise it is "email", even when a phone is also linked.
                if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                    ForgetChangePwActivity.start(AccountSafeActivity.this, "change", "phone");
                } else {
                    ForgetChangePwActivity.start(AccountSafeActivity.this, "change", "email");
                }
                AnalyticsManager.onEvent(AccountSafeActivity.this, "settings_change_password");
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled bind, so the rows are
        // re-read after any return.
        AccountManager.getInstance().refreshUserInfo();
        buyerPreference = AccountManager.getInstance().getBuyerPreference();
        // A new subscription is added on each result instead of reusing the one from assignViews.
        // Every one stays in compositeSubscription until onDestroy and draws the rows the same
        // way.
        compositeSubscription.add(buyerPreference.asObservable().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BuyerInfo>() {
                    @Override
                    public void onNext(BuyerInfo buyerInfo) {
                        if (buyerInfo != null) {
                            AccountSafeActivity.this.buyerInfo = buyerInfo;
                            if (TextUtils.isEmpty(buyerInfo.getPhone())) {
                                accountSafePhoneNumber.setText(R.string.uninked);
                            } else {
                                accountSafePhoneNumber.setText(buyerInfo.getCountryCode() + " " + buyerInfo.getNickPhone());
                            }
                            if (TextUtils.isEmpty(buyerInfo.getEmail())) {
                                accountSafeEmailNumber.setText(R.string.uninked);
                            } else {
                                accountSafeEmailNumber.setText(buyerInfo.getNickEmail());
                            }
                        }
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops later emissions from reaching the views of a
        // finished activity.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
