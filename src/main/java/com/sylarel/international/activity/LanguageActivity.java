/*
 * Settings screen that switches the app language through a radio group. assignViews selects the
 * button that matches the current app locale. A tap records the choice in position and sends a
 * language code to the presenter. showChangeLanguage, the presenter's success callback, logs an
 * analytics event for that position, stores the matching Locale and restarts MainActivity in a
 * cleared task.
 */
package com.sylarel.international.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.presenter.LanguageContract;
import com.sylarel.international.presenter.LanguagePresenter;

import java.util.Locale;

public class LanguageActivity extends BaseActivity<LanguagePresenter> implements LanguageContract.View {

    private RadioGroup languageRadioGroup;
    /**
     * Carries the tapped choice from the click to showChangeLanguage: 0 English, 1 Arabic, 2
     * Spanish, 3 Chinese.
     */
    private int position = 0;

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_language;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected LanguagePresenter initPresenter() {
        return new LanguagePresenter(this);
    }

    @Override
    protected void assignViews() {
        languageRadioGroup = findViewById(R.id.language_radio_group);

        // English is tested with equalsLanguage and the other three with equalsCountry. A locale
        // that matches none of them selects the English button.
        Locale languages = LanguagesManager.getAppLanguage(this);
        if (LanguagesManager.equalsLanguage(languages, Locale.ENGLISH)) {
            languageRadioGroup.check(R.id.language_radio_button_english);
        } else if (LanguagesManager.equalsCountry(languages, new Locale("ar"))) {
            languageRadioGroup.check(R.id.language_radio_button_arabic);
        } else if (LanguagesManager.equalsCountry(languages, new Locale("es"))) {
            languageRadioGroup.check(R.id.language_radio_button_spanish);
        } else if (LanguagesManager.equalsCountry(languages, Locale.CHINA)) {
            languageRadioGroup.check(R.id.language_radio_button_chinese);
        } else {
            languageRadioGroup.check(R.id.language_radio_button_english);
        }
    }

    @Override
    protected void registerListeners() {
        languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // position is set before the request so the callback reads the matching value. For
                // example, tapping Spanish sets 2 and sends "es", and showChangeLanguage then
                // applies new Locale("es").
                switch (checkedId) {
                    case R.id.language_radio_button_english:
                        position = 0;
                        mPresenter.getChangeLanguage("en");
                        break;
                    case R.id.language_radio_button_arabic:
                        position = 1;
                        mPresenter.getChangeLanguage("ar");
                        break;
                    case R.id.language_radio_button_spanish:
                        position = 2;
                        mPresenter.getChangeLanguage("es");
                        break;
                    case R.id.language_radio_button_chinese:
                        position = 3;
                        mPresenter.getChangeLanguage("zh_CN");
                        break;
                    default:
                        position = 0;
                        mPresenter.getChangeLanguage("en");
                        break;
                }
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void showChangeLanguage() {

        // Each branch logs its own analytics event before storing the Locale, and the Locale must
        // match the code sent for the same position.
        switch (position) {
            case 0:
                AnalyticsManager.onEvent(this, "settings_language_english");
                LanguagesManager.setAppLanguage(this, Locale.ENGLISH);
                break;
            case 1:
                AnalyticsManager.onEvent(this, "settings_language_arabic");
                LanguagesManager.setAppLanguage(this, new Locale("ar"));
                break;
            case 2:
                AnalyticsManager.onEvent(this, "settings_language_spanish");
                LanguagesManager.setAppLanguage(this, new Locale("es"));
                break;
            case 3:
                AnalyticsManager.onEvent(this, "settings_language_chinese");
                LanguagesManager.setAppLanguage(this, Locale.CHINA);
                break;
            default:
                AnalyticsManager.onEvent(this, "settings_language_english");
                LanguagesManager.setAppLanguage(this, Locale.ENGLISH);
                break;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task recreates MainActivity and everything after it under the newly stored
        // locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
