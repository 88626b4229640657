package com.sylarel.international.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One API call as the handler sees it: the API name and version, the body the app composed (a JSON
 * object), the raw request parameters and headers, and the server's own base URL.
 */
public class Call {
    private final String mApi;
    private final String mVersion;
    private final String mMethod;
    private final JsonObject mBody;
    private final Map<String, String> mParams;
    private final Map<String, List<String>> mHeaders;
    private final String mBaseUrl;
    private final Store mStore;
    private final Map<String, String> mFiles;
    private final List<String> mSetCookies = new ArrayList<>();

    /** Name of the session cookie that login sets (the app's HttpClientManager keeps cookies). */
    public static final String SESSION_COOKIE = "sid";

    Call(String api, String version, String method, JsonObject body, Map<String, String> params,
         Map<String, List<String>> headers, String baseUrl, Store store, Map<String, String> files) {
        mApi = api;
        mVersion = version;
        mMethod = method;
        mBody = body;
        mParams = params;
        mHeaders = headers;
        mBaseUrl = baseUrl;
        mStore = store;
        mFiles = files;
    }

    public String api() {
        return mApi;
    }

    /** The version the app sent, or null. */
    public String version() {
        return mVersion;
    }

    /** GET or POST. */
    public String method() {
        return mMethod;
    }

    /** The body the app composed (never null). */
    public JsonObject body() {
        return mBody;
    }

    /** Every request parameter as sent (query and form), including the wire keys. */
    public Map<String, String> params() {
        return mParams;
    }

    /** First value of a request header (case-insensitive), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : mHeaders.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** This server's base URL, ending with "/", as the app reached it. */
    public String baseUrl() {
        return mBaseUrl;
    }

    public Store store() {
        return mStore;
    }

    /** Files of a multipart call: part name -> URL where the server serves the stored file. */
    public Map<String, String> files() {
        return mFiles;
    }

    /** A cookie the app sent, or null. */
    public String cookie(String name) {
        for (Map.Entry<String, List<String>> e : mHeaders.entrySet()) {
            if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Cookie")) {
                continue;
            }
            for (String line : e.getValue()) {
                for (String part : line.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                        return part.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    /** Sets a cookie on the answer; a null value deletes it. */
    public void setCookie(String name, String value) {
        mSetCookies.add(value == null ? name + "=; Path=/; Max-Age=0" : name + "=" + value + "; Path=/");
    }

    List<String> setCookies() {
        return mSetCookies;
    }

    /** Logs userId in: a new session whose id goes back to the app as the session cookie. */
    public void startSession(String userId) {
        setCookie(SESSION_COOKIE, mStore.newSession(userId));
    }

    /** Logs out: forgets the session and deletes the cookie. */
    public void endSession() {
        String sid = cookie(SESSION_COOKIE);
        if (sid != null) {
            mStore.endSession(sid);
        }
        setCookie(SESSION_COOKIE, null);
    }

    /** The logged-in user's id (from the session cookie), or null. */
    public String userId() {
        String sid = cookie(SESSION_COOKIE);
        return sid == null ? null : mStore.sessionUser(sid);
    }

    /** The logged-in user's id; fails the call with code 401 when nobody is logged in. */
    public String requireUser() throws ApiError {
        String id = userId();
        if (id == null) {
            throw new ApiError(Server.CODE_NOT_LOGIN, "please log in");
        }
        return id;
    }

    /** The logged-in user's row; fails the call with code 401 when nobody is logged in. */
    public JsonObject currentUser() throws ApiError {
        return find("users", "id", requireUser(), Server.CODE_NOT_LOGIN, "please log in");
    }

    /** The row of a store list whose key has this value; fails the call with code 400 and message when there is none. */
    public JsonObject find(String list, String key, String value, String message) throws ApiError {
        return find(list, key, value, Server.CODE_BAD_PARAM, message);
    }

    private JsonObject find(String list, String key, String value, int code, String message) throws ApiError {
        JsonObject row = mStore.find(list, key, value);
        if (row == null) {
            throw new ApiError(code, message);
        }
        return row;
    }

    public boolean has(String key) {
        JsonElement e = mBody.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    /** A body value as a string (objects and arrays as JSON), or null. */
    public String str(String key) {
        JsonElement e = mBody.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String str(String key, String def) {
        String s = str(key);
        return s == null || s.isEmpty() ? def : s;
    }

    /** A required body value; a missing one fails the call with code 400. */
    public String require(String key) throws ApiError {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            throw new ApiError(Server.CODE_BAD_PARAM, "missing parameter: " + key);
        }
        return s;
    }

    public int integer(String key, int def) {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean bool(String key, boolean def) {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public JsonElement element(String key) {
        return mBody.get(key);
    }

    /** The body read into a class with Gson. */
    public <T> T bodyAs(Class<T> type) {
        return Store.GSON.fromJson(mBody, type);
    }
}
