/*
 * Bean whose three fields mirror the status keys of an answer; HttpResult extends it, so every
 * typed answer carries code, message and success beside its data.
 */
package com.sylarel.international.base.model.response;

import java.io.Serializable;

/**
 * Status part of every server answer: {"success":true,"code":200,"message":"..."}.
 */
public class Result implements Serializable {
    private int code;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
