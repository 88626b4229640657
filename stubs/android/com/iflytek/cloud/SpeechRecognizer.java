// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.SpeechRecognizer), which no served package provides.
// There is no microphone or cloud engine behind it: see the class comment for what it "hears".
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Device stand-in for the speech recogniser. What it "hears" in a session is the phrase given by
 * the system property {@value #PROPERTY_HEARD_TEXT}, or, when that is not set, by the String
 * {@value #PREF_HEARD_TEXT} in the app's default SharedPreferences. startListening answers
 * ERROR_PERMISSION_DENIED (20016) without RECORD_AUDIO; otherwise it returns SUCCESS and, on the
 * main thread, calls onBeginOfSpeech, onResult(phrase, false), onEndOfSpeech and
 * onResult(empty, true). With no phrase set it calls onBeginOfSpeech, onEndOfSpeech and
 * onError(MSP_ERROR_NO_DATA). Results use the iat JSON form:
 * {"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"phrase"}]}]}.
 */
public class SpeechRecognizer {

    public static final String PROPERTY_HEARD_TEXT = "iflytek.heard.text";
    public static final String PREF_HEARD_TEXT = "iflytek_heard_text";

    private final Context mContext;
    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mListening;

    private SpeechRecognizer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    /** Sets a parameter; PARAMS with null clears all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        if (mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return ErrorCode.ERROR_PERMISSION_DENIED;
        }
        mHandler.removeCallbacksAndMessages(null);
        mListening = true;
        final String phrase = heardText();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                if (phrase == null || phrase.isEmpty()) {
                    mListening = false;
                    listener.onEndOfSpeech();
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                    return;
                }
                listener.onResult(new RecognizerResult(resultJson(1, phrase, false)), false);
                mListening = false;
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(resultJson(2, "", true)), true);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mListening;
    }

    public void stopListening() {
        mListening = false;
    }

    /** Drops a session not delivered yet; no further callbacks. */
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        mListening = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private String heardText() {
        String text = System.getProperty(PROPERTY_HEARD_TEXT);
        if (text == null) {
            text = PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_HEARD_TEXT, null);
        }
        return text;
    }

    private static String resultJson(int sn, String text, boolean last) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
