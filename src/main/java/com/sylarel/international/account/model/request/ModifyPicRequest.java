/*
 * Request body that holds one new head-icon URL, set and read through a plain getter and setter
 * pair.
 */
package com.sylarel.international.account.model.request;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.request.IRequest;

public class ModifyPicRequest implements IRequest {
    /**
     * Gson reads and writes this field under the JSON key headIconNewUrl.
     */
    @SerializedName("headIconNewUrl")
    private String headIconNewUrl;

    public String getHeadIconNewUrl() {
        return headIconNewUrl;
    }

    public void setHeadIconNewUrl(String headIconNewUrl) {
        this.headIconNewUrl = headIconNewUrl;
    }
}
