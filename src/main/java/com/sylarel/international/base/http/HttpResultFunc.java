package com.sylarel.international.base.http;

import com.sylarel.international.base.model.response.HttpResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps a server answer: its data when successful, else an ApiException carrying the result.
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, Observable<T>> {
    @Override
    public Observable<T> call(HttpResult<T> result) {
        if (result != null && result.isSuccess()) {
            return Observable.just(result.getData());
        }
        return Observable.error(new ApiException(result));
    }
}
