package com.sylarel.international.base.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson helpers.
 */
public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    public static String obj2string(Object obj) {
        return sGson.toJson(obj);
    }

    /**
     * Parses JSON into the class; null when the text is not valid JSON.
     */
    public static <T> T string2obj(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
