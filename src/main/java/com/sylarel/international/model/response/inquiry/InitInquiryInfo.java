/*
 * Pairs the target of an inquiry with the buyer's stored contact details in one object with
 * getters only, so a form can be prefilled from one reply.
 */
package com.sylarel.international.model.response.inquiry;

import com.sylarel.international.model.bean.PriceList;

import java.util.List;

/**
 * What the inquiry form starts with: the product and shop, and the buyer's contact data.
 */
public class InitInquiryInfo {
    /** shop id */
    private String sid;
    private String shopName;
    private String prodName;
    private String prodPic;
    /**
     * Price entries of the product; null when none are sent.
     */
    private List<PriceList> priceList;
    private String email;
    /**
     * The country code is kept apart from the mobile number, and nothing here joins them.
     */
    private String countryCode;
    private String mobile;
    private String wechat;

    public String getSid() {
        return sid;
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

    public List<PriceList> getPriceList() {
        return priceList;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat() {
        return wechat;
    }
}
