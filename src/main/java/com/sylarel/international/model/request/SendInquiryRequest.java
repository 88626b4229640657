/*
 * Holds one inquiry about a product, sent to a shop: the shop, the product, what is asked and how
 * to reach the buyer. Every field is text and can only be written, and any field left unset stays
 * null.
 */
package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * An inquiry sent to a shop about a product.
 */
public class SendInquiryRequest implements IRequest {
    private String source;
    private String sid;
    private String shopName;
    private String pid;
    /**
     * The text of the inquiry.
     */
    private String reqContent;
    /**
     * Text, so pictures are passed as text and not as image data.
     */
    private String reqPic;
    /**
     * The requested amount is text, so it is sent as entered and not checked here.
     */
    private String reqNum;
    private String email;
    /**
     * Country code and mobile are separate fields, like in the buyer profile.
     */
    private String countryCode;
    private String mobile;
    private String country;
    private String wechat;
    private String invitationCode;

    public void setSource(String source) {
        this.source = source;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReqContent(String reqContent) {
        this.reqContent = reqContent;
    }

    public void setReqPic(String reqPic) {
        this.reqPic = reqPic;
    }

    public void setReqNum(String reqNum) {
        this.reqNum = reqNum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
