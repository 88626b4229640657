/*
 * Sends bizType as a string rather than an int, under the Gson name bizType, defaulting to "0";
 * the setter accepts any value, null included.
 */
package com.sylarel.international.model.request;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.request.IRequest;

public class SearchHistoryRequest implements IRequest {
    //操作类型
    @SerializedName("bizType")
    private String bizType = "0";

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
