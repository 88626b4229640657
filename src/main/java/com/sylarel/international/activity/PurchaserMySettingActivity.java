/*
 * Builds and runs a settings screen. assignViews fills each row from local state: cache size, app
 * language, the buyer's country flag, a stored personalization flag and the account currency.
 * registerListeners sends row clicks to onClick, and doAction asks MySettingPresenter for the
 * version name and labels the server environment. Clicks either open other screens or call the
 * presenter, which answers through the MySettingContract.View callbacks showVersionName, getFailed
 * and getLogoutSuccess. Logout shows mProgressDialog before the request, and both logout callbacks
 * dismiss it, while country changes come back through onActivityResult with request code 105.
 */
package com.sylarel.international.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.DataCleanManager;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.views.CleanCacheDialog;
import com.sylarel.international.model.request.LogoutRequest;
import com.sylarel.international.presenter.MySettingContract;
import com.sylarel.international.presenter.MySettingPresenter;

/**
 * 设置界面
 */
public class PurchaserMySettingActivity extends BaseActivity<MySettingPresenter> implements MySettingContract.View, View.OnClickListener {
    private TextView settingMyEnvironment;
    private TextView settingMyVersion;
    private TextView settingMyUpdate;
    private Button settingLogout;
    private CheckBox cbPersonalizedContentPermissions;
    private RelativeLayout settingAccountSafe;
    private RelativeLayout settingCountryRegion;
    private ImageView settingCountryRegionFlag;
    private RelativeLayout settingLanguage;
    private TextView settingLanguageChose;
    private RelativeLayout settingCurrency;
    private TextView settingCurrencyType;
    private RelativeLayout settingClearCache;
    private TextView settingCacheSize;
    private RelativeLayout settingMyFeedback;
    private RelativeLayout settingMyHelp;
    private RelativeLayout settingMyAbout;
    /**
     * Taken from the account's buyer info in assignViews; it stays null when no buyer info is
     * loaded, and then no flag is drawn.
     */
    private BuyerInfo.CountryRegion countryRegion;
    /**
     * One request object is reused for every logout attempt; its client id is overwritten from
     * AccountManager each time the confirm button is pressed.
     */
    private LogoutRequest mLogoutRequest = new LogoutRequest();

    /**
     * Starts the screen with no extras, which matches getExtras reading nothing.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PurchaserMySettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchaser_setting;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected MySettingPresenter initPresenter() {
        return new MySettingPresenter();
    }

    @Override
    protected void assignViews() {
        settingMyEnvironment = (TextView) findViewById(R.id.setting_my_environment);
        settingMyVersion = (TextView) findViewById(R.id.setting_my_version);
        settingMyUpdate = (TextView) findViewById(R.id.setting_my_update);
        settingLogout = (Button) findViewById(R.id.setting_logout);
        cbPersonalizedContentPermissions = (CheckBox) findViewById(R.id.cb_personalized_content_permissions);
        settingAccountSafe = (RelativeLayout) findViewById(R.id.setting_account_safe);
        settingCountryRegion = (RelativeLayout) findViewById(R.id.setting_country_region);
        settingCountryRegionFlag = (ImageView) findViewById(R.id.setting_country_region_flag);
        settingLanguage = (RelativeLayout) findViewById(R.id.setting_language);
        settingLanguageChose = (TextView) findViewById(R.id.setting_language_chose);
        settingCurrency = (RelativeLayout) findViewById(R.id.setting_currency);
        settingCurrencyType = (TextView) findViewById(R.id.setting_currency_type);
        settingClearCache = (RelativeLayout) findViewById(R.id.setting_clear_cache);
        settingCacheSize = (TextView) findViewById(R.id.setting_cache_size);
        settingMyFeedback = (RelativeLayout) findViewById(R.id.setting_my_feedback);
        settingMyHelp = (RelativeLayout) findViewById(R.id.setting_my_help);
        settingMyAbout = (RelativeLayout) findViewById(R.id.setting_my_about);
        // Reading the cache size can throw; on failure the label keeps its layout text and the
        // rest of the setup still runs.
        try {
            settingCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the native name of the app language, or an empty label for a code that getLanguage
        // does not map.
        settingLanguageChose.setText(getLanguage());
        if (AccountManager.getInstance().getBuyerInfo() != null) {
            countryRegion = AccountManager.getInstance().getBuyerInfo().getCountryRegion();
        }
        if (countryRegion != null) {
            Glide.with(mContext).load(countryRegion.getFlag()).into(settingCountryRegionFlag);
        }
        // The checkbox mirrors the stored "personalized_recommendation" flag and is unchecked when
        // the key has never been written.
        if (PreferencesUtils.getBoolean(this, "personalized_recommendation", false))
            cbPersonalizedContentPermissions.setChecked(true);
        else
            cbPersonalizedContentPermissions.setChecked(false);
        settingCurrencyType.setText(AccountManager.getInstance().getCurrency());
    }

    @Override
    protected void registerListeners() {
        settingAccountSafe.setOnClickListener(this);
        settingCountryRegion.setOnClickListener(this);
        settingLanguage.setOnClickListener(this);
        settingCurrency.setOnClickListener(this);
        settingClearCache.setOnClickListener(this);
        settingMyFeedback.setOnClickListener(this);
        settingMyHelp.setOnClickListener(this);
        settingMyAbout.setOnClickListener(this);
        settingLogout.setOnClickListener(this);
        settingMyUpdate.setOnClickListener(this);
        // Every toggle is saved at once under the same key that assignViews reads, so the choice
        // is restored the next time the screen opens.
        cbPersonalizedContentPermissions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferencesUtils.putBoolean(PurchaserMySettingActivity.this, "personalized_recommendation", isChecked);
            }
        });

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // The version text arrives later through showVersionName.
        mPresenter.getVersionName(this);
        // The release type is read once per branch; a value other than "debug", "test" or
        // "release" leaves the environment label as the layout defines it.
        if ("debug".equals(ServerConfigManager.getInstance().getReleaseType(mContext))) {
            settingMyEnvironment.setVisibility(View.VISIBLE);
            settingMyEnvironment.setText("开发环境");
        } else if ("test".equals(ServerConfigManager.getInstance().getReleaseType(mContext))) {
            settingMyEnvironment.setVisibility(View.VISIBLE);
            settingMyEnvironment.setText("测试环境");
        } else if ("release".equals(ServerConfigManager.getInstance().getReleaseType(mContext))) {
            settingMyEnvironment.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the logout button reflects a login or logout done on another
        // screen; INVISIBLE keeps the button's space in the layout.
        if (AccountManager.getInstance().isLogin()) {
            settingLogout.setVisibility(View.VISIBLE);
        } else {
            settingLogout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_account_safe:
                Routers.open("sylarel://accountSafe", this);
                break;
            case R.id.setting_country_region:
                // The country can only be changed when logged in, otherwise the login route opens
                // instead; currentState "2" is passed to CountryCodeActivity, and 105 is the
                // request code that onActivityResult checks.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, CountryCodeActivity.class);
                    intent.putExtra("currentState", "2");
                    startActivityForResult(intent, 105);
                } else {
                    Routers.open("sylarel://userLogin", this);
                }
                break;
            case R.id.setting_language:
                startActivity(new Intent(mContext, LanguageActivity.class));
                break;
            case R.id.setting_currency:

                startActivity(new Intent(mContext, CurrencyActivity.class));
                break;
            case R.id.setting_clear_cache:
                // Both delayed runnables are posted at click time, so the cache is cleared about
                // one second after the click and the dialog closes about two seconds after it.
                // Both run on the main thread, so clearAllCache runs there too.
                final CleanCacheDialog cacheDialog = new CleanCacheDialog();
                cacheDialog.setMessage(getResources().getString(R.string.cleaning));
                cacheDialog.show(getSupportFragmentManager());
                settingClearCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.clearAllCache(mContext);
                        cacheDialog.setMessage(getResources().getString(R.string.done));
                    }
                }, 1000);
                settingClearCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The size is set to a fixed text and is not measured again after
                        // clearing.
                        settingCacheSize.setText("0KB");
                        cacheDialog.dismiss();
                    }
                }, 2000);
                break;
            case R.id.setting_my_feedback:
                // Feedback needs a logged-in account; otherwise the login route opens.
                if (AccountManager.getInstance().isLogin()) {
                    LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.ycbSuggestFeedBack.getKey());
                } else {
                    Routers.open("sylarel://userLogin", this);
                }
                break;
            case R.id.setting_my_help:
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.ycbHelpCenter.getKey());
                break;
            case R.id.setting_my_about:
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.aboutUs.getKey());
                break;
            case R.id.setting_my_update:
                mPresenter.checkVersion();
                break;
            case R.id.setting_logout:
                // The button labelled R.string.cancel has no listener and just closes the dialog.
                // The button labelled R.string.sure sends the logout request and shows
                // mProgressDialog until getFailed or getLogoutSuccess dismisses it.
                new AlertDialog.Builder(mContext).setMessage(R.string.log_out_s).setPositiveButton(R.string.cancel, null)
                        .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLogoutRequest.setClientId(AccountManager.getInstance().getClientId());
                                mPresenter.outLog(mLogoutRequest);
                                mProgressDialog.setMessage(getResources().getString(R.string.loading));
                                mProgressDialog.show();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void getFailed(String message) {
        // Only hides the progress dialog; the user stays logged in and the screen stays open.
        mProgressDialog.dismiss();
    }

    @Override
    public void showVersionName(String versionName) {
        // The shown text is the localized version label, a full-width colon and then the name
        // supplied by the presenter.
        String append = getResources().getString(R.string.version) + " ：";
        settingMyVersion.setText(append + versionName);
    }


    @Override
    public void getLogoutSuccess() {
        // The result is set before finish so the caller sees RESULT_OK; local account state is
        // cleared only after the server reports a successful logout.
        setResult(RESULT_OK);
        mProgressDialog.dismiss();
        AccountManager.getInstance().logout();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User info is refreshed on every result, including ones without data, before the null
        // check returns.
        super.onActivityResult(requestCode, resultCode, data);
        AccountManager.getInstance().refreshUserInfo();
        if (data == null) {
            return;
        }
        // Only result code 106 for request 105 carries a new flag; an empty "flag" extra leaves
        // the current image in place.
        if (requestCode == 105 && resultCode == 106) {
            if (!TextUtils.isEmpty(data.getStringExtra("flag"))) {
                Glide.with(mContext).load(data.getStringExtra("flag")).into(settingCountryRegionFlag);
            }
        }
    }

    /**
     * @return 从本地语言标识码获取语言
     */
    private String getLanguage() {
        // Maps the stored language code to its native display name: "zh" and "zh_CN" both give
        // Simplified Chinese, and any code not listed yields an empty string.
        String language = LanguagesManager.getAppLanguage(this).getLanguage();

        if (language.equals("en")) {
            return "English";
        }
        if (language.equals("ar")) {
            return "العربية";
        }
        if (language.equals("es")) {
            return "Español";
        }
        if (language.equals("zh") || language.equals("zh_CN")) {
            return "简体中文";
        }
        return "";
    }
}
