// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.SpeechError), which no served package provides.
package com.iflytek.cloud;

/**
 * A recogniser error: code and description.
 */
public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    /** The description, with the code appended when asked. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + mErrorCode + ")" : getMessage();
    }
}
