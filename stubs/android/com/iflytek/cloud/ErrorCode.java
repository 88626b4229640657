// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.ErrorCode), which no served package provides.
package com.iflytek.cloud;

/**
 * Result codes of the recogniser.
 */
public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was heard. */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** The app may not record audio. */
    public static final int ERROR_PERMISSION_DENIED = 20016;

    private ErrorCode() {
    }
}
