// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.RecognizerResult), which no served package provides.
package com.iflytek.cloud;

/**
 * One recognition result, as the JSON text the recogniser produces.
 */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
