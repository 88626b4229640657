package com.sylarel.international.base.model.response;

/**
 * A server answer: the Result status fields plus the payload in "data".
 */
public class HttpResult<T> extends Result {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
