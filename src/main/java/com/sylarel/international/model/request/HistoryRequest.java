/*
 * Request with one field, bizType, which Gson serializes under that name. It is an int that
 * defaults to 0 and is never checked.
 */
package com.sylarel.international.model.request;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.request.IRequest;

public class HistoryRequest implements IRequest {
    //操作类型
    @SerializedName("bizType")
    private int bizType = 0;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
