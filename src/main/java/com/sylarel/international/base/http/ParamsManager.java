package com.sylarel.international.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of every API call.
 * <p>
 * Wire format (GET query string or POST form fields, always to {@code <base>/m/}):
 * <ul>
 * <li>{@code api}  - the API name, e.g. "mtop.app.getSeoUrls"</li>
 * <li>{@code v}    - the API version, "1.0" unless the caller names one</li>
 * <li>{@code data} - the body as one JSON object string (a Map or a request bean serialised by
 * Gson, field names as in the bean; "{}" when there is no body)</li>
 * </ul>
 * The login session travels as a cookie that the server sets on login (HttpClientManager keeps
 * cookies). Uploads (OSSHelper) post the same three fields as multipart parts plus a "file" part.
 */
public class ParamsManager {
    public static final String KEY_API = "api";
    public static final String KEY_VERSION = "v";
    public static final String KEY_DATA = "data";
    public static final String DEFAULT_VERSION = "1.0";

    public static Map<String, Object> composeParams(String api, Object body) {
        return composeParams(api, body, DEFAULT_VERSION);
    }

    public static Map<String, Object> composeParams(String api, Object body, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_API, api);
        params.put(KEY_VERSION, version);
        params.put(KEY_DATA, body == null ? "{}" : GsonUtils.obj2string(body));
        return params;
    }
}
