/*
 * Holds one sent inquiry as read-only values: its id, the shop and product it concerns with the
 * product picture, the request text and number, and when it was made.
 */
package com.sylarel.international.model.response.inquiry;

/**
 * A sent inquiry.
 */
public class ForeignInquiry {
    private String id;
    private String shopName;
    private String prodName;
    private String prodPic;
    private String reqContent;
    /**
     * reqNum is a string, so any count in it is not parsed here.
     */
    private String reqNum;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdPic() {
        return prodPic;
    }

    public String getReqContent() {
        return reqContent;
    }

    public String getReqNum() {
        return reqNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
