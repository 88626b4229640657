/*
 * Holds the buyer profile as the server returns it, with every value as text. Nothing in this
 * class assigns the fields, so a value the response leaves out stays null, and readers must check
 * for that. The fields are much the same as those of BuyerProfileRequest, so the profile screens
 * can copy them over. This class also has purchasingCategoryEnStr, which the request lacks.
 */
package com.sylarel.international.model.response;

/**
 * The buyer profile as returned by the server (all values are text; codes as in YwtBuyerProfileActivity).
 */
public class BuyerProfileBen {
    private String photo;
    private String passportPhoto;
    private String name;
    /** "0", "1" or "2" */
    private String gender;
    private String countryRegion;
    private String countryCode;
    private String email;
    private String mobile;
    private String wxUnionid;
    private String wechatId;
    private String passportNumber;
    private String companyName;
    /** category ids, comma separated */
    private String purchasingCategory;
    /** category names for display */
    private String purchasingCategoryEnStr;
    private String annualSourcingAmount;
    private String businessType;
    /** "0" means not set */
    private String purchasingFrequency;
    private String otherInvitationCode;

    public String getPhoto() {
        return photo;
    }

    public String getPassportPhoto() {
        return passportPhoto;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getCountryRegion() {
        return countryRegion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Returns the raw comma-separated ids, ready to put into
     * BuyerProfileRequest.setPurchasingCategory.
     */
    public String getPurchasingCategory() {
        return purchasingCategory;
    }

    public String getPurchasingCategoryEnStr() {
        return purchasingCategoryEnStr;
    }

    public String getAnnualSourcingAmount() {
        return annualSourcingAmount;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getPurchasingFrequency() {
        return purchasingFrequency;
    }

    public String getOtherInvitationCode() {
        return otherInvitationCode;
    }
}
