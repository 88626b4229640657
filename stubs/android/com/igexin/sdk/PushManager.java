// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no served package provides.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push client stand-in. There is no push service: the client id is made once per install and
 * kept in the SharedPreferences file "getui_push" (key "client_id"), as is the privacy-policy
 * choice (key "privacy_policy_strategy").
 */
public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PRIVACY = "privacy_policy_strategy";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push client: makes sure the client id exists. */
    public void initialize(Context context) {
        getClientid(context);
    }

    public void setPrivacyPolicyStrategy(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    /** The client id of this install. */
    public String getClientid(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
