package com.sylarel.international.stubserver;

/**
 * A failed call: the server answers an HttpResult with success=false and this code and message.
 */
public class ApiError extends Exception {
    private final int mCode;

    public ApiError(int code, String message) {
        super(message);
        mCode = code;
    }

    public ApiError(String message) {
        this(Server.CODE_FAIL, message);
    }

    public int getCode() {
        return mCode;
    }
}
