/*
 * Unchecked exception that carries a Result, which callers read back through getResult().
 */
package com.sylarel.international.base.http;

import com.sylarel.international.base.model.response.Result;

public class ApiException extends RuntimeException {
    private Result mResult;

    public ApiException(final Result result) {
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }
}
