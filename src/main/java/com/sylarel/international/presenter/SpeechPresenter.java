/*
 * Translates text with a signed HTTP request and shows the source and its first translation in the
 * view. translate builds the signature with md5 and sends the parameters to the URL configured in
 * PropertiesManager, or to a default. The TranslateResult is handled on the main thread.
 */
package com.sylarel.international.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.PropertiesManager;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.model.response.TranslateResult;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeechPresenter extends BasePresenter<SpeechContract.View> implements SpeechContract.Presenter {
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void translate(final String from, final String to, final String q) {
        // The current time in milliseconds is the salt, so each call is signed differently; the
        // same salt must be sent in the request.
        String salt = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of app key, query, salt and secret concatenated in that order;
        // the appKey parameter sent below must be the same literal.
        String signStr = "YOUR_APP_KEY" + q + salt + "YOUR_APP_SECRET";
        String sign = md5(signStr);

        Map<String, String> map = new HashMap<>();
        map.put("q", q);
        map.put("from", from);
        map.put("to", to);
        map.put("sign", sign);
        map.put("salt", salt);
        map.put("appKey", "YOUR_APP_KEY");

        Logger.d("开始翻译");
        // 翻译服务地址取自 assets/server.properties（translate.url），缺省为有道翻译
        String url = PropertiesManager.getInstance().getProperty("translate.url");
        // This request does not use SchedulersCompat, HttpResultFunc or BaseSubscriber: it sets
        // its own schedulers and receives TranslateResult directly.
        addSubscribe(mApiService.translate(url != null ? url : "https://openapi.youdao.com/api", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TranslateResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The language of the failure text follows the source language code: only
                        // an exact, case-sensitive "EN" gives the English text.
                        if(TextUtils.equals(from,"EN")){
                            mView.showTranslate(q, "Translation of failure");
                        }else {
                            mView.showTranslate(q, "翻译失败");
                        }
                    }

                    @Override
                    public void onNext(TranslateResult translateResult) {
                        // Only the first translation is shown; an empty list or a null result
                        // leaves the view unchanged.
                        if (translateResult != null && translateResult.getTranslation().size() > 0) {
                            Log.d("SpeechActivity", translateResult.getTranslation().get(0));
                            mView.showTranslate(q, translateResult.getTranslation().get(0));
                        }
                    }
                }));
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 uppercase hex characters, or null for null
     * input or when MD5 or UTF-8 is unavailable.
     */
    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = string.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (byte b : bytes) {
                // Each byte gives two characters, high nibble first. For the byte 0xA7 (-89), b
                // >>> 4 & 0xf is 10, giving 'A', and b & 0xf is 7, giving '7'.
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
