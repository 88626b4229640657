/*
 * Holds the app's single OkHttp client and the Retrofit API service built on it. The client, with
 * its header interceptor, persistent cookie jar and timeouts, is made once. changeEnvironment
 * rebuilds Retrofit and the service for a new base URL, so a service fetched before a switch keeps
 * the old server. The cookie jar keeps server cookies in memory and in SharedPreferences.
 * getCookies and clearCookies go through it, and so do uploads that call the client directly.
 */
package com.sylarel.international.base.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.base.PropertiesManager;
import com.sylarel.international.base.ServerConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Retrofit on OkHttp (AddHeadInterceptor, Gson, RxJava 1). The base URL of each release type comes
 * from assets/server.properties. Cookies (the login session) are kept in preferences.
 */
public class HttpClientManager {
    private static HttpClientManager sInstance;

    /**
     * Created with the manager, so session cookies survive environment switches. It reads
     * preferences only when first used.
     */
    private final PersistentCookieJar mCookieJar = new PersistentCookieJar();
    private final OkHttpClient mOkHttpClient;
    private String mBaseUrl;
    private Retrofit mRetrofit;
    private ApiService mApiService;

    private HttpClientManager() {
        // Connect timeout is 15 s, read and write are 30 s. The same client serves every Retrofit
        // rebuild.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddHeadInterceptor())
                .cookieJar(mCookieJar)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Starts on the release server until a later changeEnvironment call replaces the URL.
        changeEnvironment(ServerConfigManager.RELEASE);
    }

    public static synchronized HttpClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClientManager();
        }
        return sInstance;
    }

    /**
     * Points the client at the server of the given release type ("release", "test", "debug").
     */
    public synchronized void changeEnvironment(String releaseType) {
        // The release type is used as a property key, and an unknown type falls back to the
        // release entry.
        String baseUrl = PropertiesManager.getInstance().getProperty(releaseType);
        if (baseUrl == null) {
            baseUrl = PropertiesManager.getInstance().getProperty(ServerConfigManager.RELEASE);
        }
        mBaseUrl = baseUrl;
        // Retrofit requires the base URL to end in a slash, which OSSHelper relies on when it
        // appends "m/". Calls made through this service subscribe on the io scheduler by default.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        // Replaced on each switch; a service fetched earlier still points at the old server.
        mApiService = mRetrofit.create(ApiService.class);
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * ApiService reuses the cached proxy, while any other interface gets a new proxy from the
     * current Retrofit on each call.
     */
    public <T> T getApiService(Class<T> clazz) {
        if (clazz == ApiService.class) {
            return clazz.cast(mApiService);
        }
        return mRetrofit.create(clazz);
    }

    /**
     * Cookies the server set for this URL (CookieSettingUtils copies them into WebViews).
     */
    public List<Cookie> getCookies(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable URL gives an empty list instead of an error. Expired cookies are dropped
        // before matching.
        return httpUrl == null ? new ArrayList<Cookie>() : mCookieJar.loadForRequest(httpUrl);
    }

    public void clearCookies() {
        mCookieJar.clear();
    }

    /**
     * Cookie jar backed by SharedPreferences, one entry per cookie.
     */
    private static class PersistentCookieJar implements CookieJar {
        private static final String PREF_NAME = "http_cookies";
        /**
         * In-memory copy, keyed by domain, path and name, the same keys used in preferences.
         */
        private final Map<String, Cookie> mCookies = new HashMap<>();
        /**
         * Set once preferences have been read, so stored cookies are merged in only once per
         * instance.
         */
        private boolean mLoaded;

        private SharedPreferences prefs() {
            return AppLauncher.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        private static String keyOf(Cookie cookie) {
            // Two cookies with the same name but a different domain or path are kept apart, for
            // example "sid" for path / and "sid" for path /m.
            return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
        }

        private void loadIfNeeded() {
            // Without a context, mLoaded stays false, so a later call tries again.
            if (mLoaded || AppLauncher.getContext() == null) {
                return;
            }
            mLoaded = true;
            for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
                String value = String.valueOf(entry.getValue());
                int split = value.indexOf(' ');
                // A value with no space, or with a space first, is skipped rather than failing the
                // load, and so is one whose origin or cookie cannot be parsed.
                HttpUrl url = split > 0 ? HttpUrl.parse(value.substring(0, split)) : null;
                Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(split + 1));
                if (cookie != null) {
                    mCookies.put(entry.getKey(), cookie);
                }
            }
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            loadIfNeeded();
            // With no context the cookies are still kept in memory, just not written.
            SharedPreferences.Editor editor = AppLauncher.getContext() == null ? null : prefs().edit();
            for (Cookie cookie : cookies) {
                String key = keyOf(cookie);
                // A cookie whose expiry has already passed deletes the stored one, which is how a
                // server removes a cookie.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    mCookies.remove(key);
                    if (editor != null) {
                        editor.remove(key);
                    }
                } else {
                    mCookies.put(key, cookie);
                    if (editor != null) {
                        // Saved under the same key as in memory, so a newer cookie with the same
                        // name, domain and path overwrites the older one.
                        editor.putString(key, url.scheme() + "://" + url.host() + "/ " + cookie.toString());
                    }
                }
            }
            if (editor != null) {
                // apply writes in the background; the in-memory map is already current.
                editor.apply();
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            loadIfNeeded();
            List<Cookie> result = new ArrayList<>();
            // Expired keys are collected and removed after the loop, because removing from a
            // HashMap while iterating its entry set throws ConcurrentModificationException. They
            // leave memory only, not preferences.
            Set<String> expired = new HashSet<>();
            for (Map.Entry<String, Cookie> entry : mCookies.entrySet()) {
                Cookie cookie = entry.getValue();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    expired.add(entry.getKey());
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            for (String key : expired) {
                mCookies.remove(key);
            }
            return result;
        }

        synchronized void clear() {
            // Memory is always cleared; preferences are cleared only when a context exists.
            mCookies.clear();
            if (AppLauncher.getContext() != null) {
                prefs().edit().clear().apply();
            }
        }
    }
}
