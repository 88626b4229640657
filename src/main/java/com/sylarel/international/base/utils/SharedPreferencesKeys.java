/*
 * Shared-preferences key strings used across the app, declared as interface constants, which are
 * implicitly public, static and final. What gets stored is the string value, not the constant
 * name. Changing a value therefore stops this constant from reaching data saved under the old
 * string.
 */
package com.sylarel.international.base.utils;

public interface SharedPreferencesKeys {

    /**
     * 应用程序引导
     */
    String KEY_INTRO_VERSION = "FLAG_FIRST_3.0";

    /**
     * 推送绑定id
     */
    String KEY_CLIENTID = "CLIENT_ID";
    String KEY_TOKEN = "TOKEN";

    /**
     * 推送消息红点
     */
    String KEY_NOTIFY_STATUS = "NOTIFY_STATUS";
    String KEY_SHOP_RED = "SHOP_RED";
    String KEY_PAY_RED = "PAY_RED";

    /**
     * 采购贷开屏页
     */
    String KEY_SPLASH_PURCHASING = "SPLASH_PURCHASING";
    String KEY_SPLASH_SUPPLIER = "SPLASH_SUPPLIER";

    String KEY_STORE_TOP_BG_RESOURCE = "KEY_STORE_TOP_BG_RESOURCE";

    /**
     * Constant names and stored strings differ here and in several other keys, e.g. KEY_BUYER_INFO
     * maps to "USER_BUYINFO", so match stored data by value.
     */
    String KEY_CHANGE_IDENTITY = "CHANGE_STATUS";
    String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";

    String KEY_SOUND_SETTING = "SOUND_SETTING";

    String KEY_BUYER_INFO = "USER_BUYINFO";
    String KEY_USER_INFO = "USER_INFO";
    String LOGIN_HISTORY = "LOGIN_HISTORY";
    String KEY_INTERNATIONAL_CODE = "INTERNATIONAL_CODE";
    String KEY_PUSH_SETTING = "PUSH_SETTING";
    String KEY_SHOP_ID = "SHOP_ID";
    String KEY_CURRENCY = "CURRENCY";
    String KEY_SPEECH_GUIDE = "key_speech_guide";
    String PERSONALIZED_RECOMMENDATION = "personalized_recommendation";
    String KEY_CRASH_LOG = "CRASH_LOG";
    String KEY_STORE_GUIDE = "STORE_GUIDE";
}
