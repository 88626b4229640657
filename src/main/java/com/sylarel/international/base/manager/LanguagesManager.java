package com.sylarel.international.base.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.hjq.language.MultiLanguages;

import java.util.Locale;

public class LanguagesManager {
    /**
     * 初始化方法
     *
     * @param application Application对象
     */
    public static void init(Application application) {
        MultiLanguages.init(application);
    }

    /**
     * 拦截Context，使得支持多语言切换
     *
     * @param context Context对象
     */
    public static Context attach(Context context) {
        return MultiLanguages.attach(context);
    }

    /**
     * 获取应用配置的语种
     *
     * @param context Context对象
     */
    public static Locale getAppLanguage(Context context) {
        return MultiLanguages.getAppLanguage(context);
    }

    /**
     * 设置应用的语种
     *
     * @param context Context对象
     * @param locale  要设置的语种对象
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        return MultiLanguages.setAppLanguage(context, locale);
    }

    /**
     * 获取系统当前的语种
     *
     * @param context Context对象
     */
    public static Locale getSysLanguage(Context context) {
        return MultiLanguages.getSystemLanguage(context);
    }

    /**
     * 获取系统当前的语种（不需要 Context，读取系统级配置）
     */
    public static Locale getSystemLanguage() {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /**
     * 判断应用的语种是否跟随系统的语种
     *
     * @param context Context对象
     */
    public static boolean isFollowSysLanguage(Context context) {
        return MultiLanguages.isSystemLanguage(context);
    }

    /**
     * 判断两个语种是否一致
     *
     * @param context 应用的Context对象
     * @param locale  要比较的Locale对象
     * @return 比较结果
     */
    public static boolean equalsLanguage(final Context context, Locale locale) {
        Locale appLocale = LanguagesManager.getAppLanguage(context);
        return MultiLanguages.equalsLanguage(appLocale, locale);
    }

    /**
     * 判断两个语种是否一致
     *
     * @param locale1 Locale1对象
     * @param locale2 Locale2对象
     * @return 比较结果
     */
    public static boolean equalsLanguage(Locale locale1, Locale locale2) {
        return MultiLanguages.equalsLanguage(locale1, locale2);
    }

    /**
     * 获取指定语言的Resources
     *
     * @param context Context上下文环境
     * @param locale  要获取的语言
     * @return 返回对应语言的Resources对象
     */
    public static Resources getLanguageResources(Context context, Locale locale) {
        return MultiLanguages.generateLanguageResources(context, locale);
    }

    /**
     * 判断两个语种的语言和地区是否都一致
     */
    public static boolean equalsCountry(Locale locale1, Locale locale2) {
        return locale1.getLanguage().equals(locale2.getLanguage())
                && locale1.getCountry().equals(locale2.getCountry());
    }
}
