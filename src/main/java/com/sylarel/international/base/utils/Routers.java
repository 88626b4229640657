package com.sylarel.international.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.api.NimUIKit;
import com.sylarel.international.activity.Web2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens app URLs.
 * <ul>
 * <li>{@code sylarel://<host>?k=v...}: the screen registered for the host below; each query
 * parameter becomes a String extra (e.g. "id", "tab", "status").</li>
 * <li>http(s) URLs: Web2Activity with the "url" extra (and "title" when the URL has a title
 * parameter).</li>
 * <li>any other scheme: Android's ACTION_VIEW.</li>
 * </ul>
 * Screens are named by class name, so a screen may be added later without changing this table.
 */
public class Routers {
    private static final String TAG = "Routers";
    public static final String SCHEME = "sylarel";
    private static final String PKG = "com.sylarel.international";

    /** Extras of the image preview screen. */
    public static final String EXTRA_IMAGE_URLS = "urls";
    public static final String EXTRA_IMAGE_POSITION = "position";

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("userLogin", PKG + ".account.activity.LoginActivity");
        ROUTES.put("userRegister", PKG + ".account.activity.RegisterActivity");
        ROUTES.put("accountSafe", PKG + ".account.activity.AccountSafeActivity");
        ROUTES.put("changeEnvironment", PKG + ".activity.ChangeEnvironmentActivity");
        ROUTES.put("rootController", PKG + ".activity.MainActivity");
        ROUTES.put("productDetail", PKG + ".activity.ProductDetailActivity");
        ROUTES.put("shopDetail", PKG + ".activity.ShopDetailActivity");
        ROUTES.put("imagePreview", PKG + ".activity.ImagePreviewActivity");
    }

    /**
     * The Intent for the URL, or null when the URL is empty or names no known screen.
     */
    public static Intent resolve(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        Intent intent;
        if (SCHEME.equals(scheme)) {
            String className = ROUTES.get(uri.getHost());
            if (className == null) {
                Log.w(TAG, "no screen for " + url);
                return null;
            }
            intent = new Intent();
            intent.setClassName(context, className);
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = new Intent(context, Web2Activity.class);
            intent.putExtra(Web2Activity.KEY_URL, url.trim());
            if (uri.isHierarchical() && uri.getQueryParameter("title") != null) {
                intent.putExtra(Web2Activity.KEY_TITLE, uri.getQueryParameter("title"));
            }
        } else if (scheme != null) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            return null;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void open(String url, Context context) {
        start(context, resolve(url, context), -1);
    }

    public static void openWithRequestCode(String url, Context context, int requestCode) {
        start(context, resolve(url, context), requestCode);
    }

    /**
     * Full-screen preview of the pictures, starting at position.
     */
    public static void openImagePreview(Context context, List<String> urls, int position) {
        Intent intent = resolve(SCHEME + "://imagePreview", context);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        start(context, intent, -1);
    }

    /**
     * Opens the IM chat with the account.
     */
    public static void openSession(Context context, String accId) {
        NimUIKit.startP2PSession(context, accId);
    }

    /**
     * Opens the IM chat with the account; anchor (a message to scroll to) and the display name
     * are not needed by the chat screen.
     */
    public static void openSession(Context context, String accId, Object anchor, String name) {
        NimUIKit.startP2PSession(context, accId);
    }

    /**
     * Opens the IM chat with the account for an automatic message of the given type.
     */
    public static void openAutomaticMessageSession(Context context, String accId, String type) {
        NimUIKit.startP2PSession(context, accId);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot open " + intent, e);
        }
    }
}
