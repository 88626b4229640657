// Stand-in for MultiLanguages (com.hjq.language.MultiLanguages), which no served package provides.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * In-app language switching. The chosen locale is kept in the SharedPreferences file
 * "language_setting" (keys "key_language", "key_country"); without a choice the app follows the
 * system language. The locale is applied to the configuration of the application's resources, of
 * the context passed to setAppLanguage, and of every context passed through attach().
 */
public final class MultiLanguages {

    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static Application sApplication;

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
        if (!isSystemLanguage(application)) {
            applyLocale(application.getResources(), getAppLanguage(application));
        }
    }

    /** The context to use as an activity's base context, with the app language applied. */
    public static Context attach(Context context) {
        if (isSystemLanguage(context)) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        setLocale(config, getAppLanguage(context));
        return context.createConfigurationContext(config);
    }

    public static Locale getAppLanguage(Context context) {
        SharedPreferences sp = prefs(context);
        String language = sp.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return getSystemLanguage(context);
        }
        return new Locale(language, sp.getString(KEY_COUNTRY, ""));
    }

    /**
     * Stores and applies the locale. Returns true when it differs from the language in use before,
     * i.e. when open activities need to be recreated to show it.
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale old = getAppLanguage(context);
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .commit();
        applyLocale(context.getResources(), locale);
        Context app = sApplication != null ? sApplication : context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            applyLocale(app.getResources(), locale);
        }
        return !old.equals(locale);
    }

    public static Locale getSystemLanguage(Context context) {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    /** True while no app language is stored, so the app follows the system language. */
    public static boolean isSystemLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, null) == null;
    }

    /** True when both locales have the same language (the country is not compared). */
    public static boolean equalsLanguage(Locale locale1, Locale locale2) {
        return locale1 != null && locale2 != null && locale1.getLanguage().equals(locale2.getLanguage());
    }

    /** Resources of the app in the given locale, leaving the app's own resources unchanged. */
    public static Resources generateLanguageResources(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        setLocale(config, locale);
        return context.createConfigurationContext(config).getResources();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
