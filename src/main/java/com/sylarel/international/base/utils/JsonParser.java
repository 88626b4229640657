/*
 * Reads speech results from JSON strings. Malformed input gives an empty or partial string, not an
 * exception.
 */
package com.sylarel.international.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads speech-recogniser results.
 * <ul>
 * <li>dictation: {"ws":[{"cw":[{"w":"word"}]}, ...]} - the first candidate of each word, joined</li>
 * <li>translation: {"trans_result":{"src":"...","dst":"..."}}</li>
 * </ul>
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used; the words are concatenated with
                // no separator.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // Words appended before the bad entry are still returned, so the result can be
            // partial.
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String parseTransResult(String json, String key) {
        try {
            JSONObject transResult = new JSONObject(json).optJSONObject("trans_result");
            // A missing "trans_result" object or a missing key both give "", so callers get a
            // non-null string.
            return transResult == null ? "" : transResult.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
