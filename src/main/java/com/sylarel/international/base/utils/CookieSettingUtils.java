/*
 * Makes the WebView accept first- and third-party cookies and copies the HTTP client's cookies for
 * its base URL into the WebView's cookie store, then persists them.
 */
package com.sylarel.international.base.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.sylarel.international.base.http.HttpClientManager;

import java.util.List;

import okhttp3.Cookie;

/**
 * Copies the HTTP client's cookies (the login session) for the server into the WebView, or
 * clears them after logout.
 */
public class CookieSettingUtils {

    public static void setCookie(Context context, WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String baseUrl = HttpClientManager.getInstance().getBaseUrl();
        List<Cookie> cookies = HttpClientManager.getInstance().getCookies(baseUrl);
        // With no client cookies for the base URL, every WebView cookie is removed, so a
        // logged-out client leaves no old session in the WebView.
        if (cookies.isEmpty()) {
            cookieManager.removeAllCookies(null);
        }
        for (Cookie cookie : cookies) {
            // Each cookie is stored under the base URL in its Set-Cookie text form.
            cookieManager.setCookie(baseUrl, cookie.toString());
        }
        // Writes the cookie changes to persistent storage.
        cookieManager.flush();
    }
}
