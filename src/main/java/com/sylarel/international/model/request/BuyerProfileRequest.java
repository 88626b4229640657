/*
 * Collects the buyer profile that is sent to the server. The profile screens pass one instance
 * between them, each setting its own fields. Every value is text, codes included. Most fields can
 * only be written. Only purchasingCategory, businessType, name, wechatId, companyName,
 * otherInvitationCode, passportNumber and passportPhoto can be read back, so a screen can check or
 * extend what an earlier one set.
 */
package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * The buyer profile as sent to the server; the profile screens pass it on to each other.
 */
public class BuyerProfileRequest implements IRequest {
    /**
     * The photo fields hold text and not image data.
     */
    private String photo;
    private String passportPhoto;
    private String name;
    /**
     * Text, like every other code in the profile.
     */
    private String gender;
    private String countryCode;
    private String countryRegion;
    private String email;
    private String mobile;
    private String wxUnionid;
    private String wechatId;
    private String passportNumber;
    private String companyName;
    /** ids of the chosen categories, comma separated */
    private String purchasingCategory = "";
    private String annualSourcingAmount;
    private String businessType;
    private String purchasingFrequency;
    private String otherInvitationCode;

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPassportPhoto(String passportPhoto) {
        this.passportPhoto = passportPhoto;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryRegion(String countryRegion) {
        this.countryRegion = countryRegion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the current comma-separated text so that a screen can add to it or replace it. It
     * returns "" when nothing has been chosen.
     */
    public String getPurchasingCategory() {
        return purchasingCategory;
    }

    public void setPurchasingCategory(String purchasingCategory) {
        this.purchasingCategory = purchasingCategory;
    }

    public void setAnnualSourcingAmount(String annualSourcingAmount) {
        this.annualSourcingAmount = annualSourcingAmount;
    }

    /**
     * Readable so that a screen can see the type that was chosen earlier. It stays null until
     * setBusinessType is called.
     */
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPurchasingFrequency(String purchasingFrequency) {
        this.purchasingFrequency = purchasingFrequency;
    }

    public void setOtherInvitationCode(String otherInvitationCode) {
        this.otherInvitationCode = otherInvitationCode;
    }

    /**
     * Together with the other getters below, this lets later screens read what earlier ones
     * entered.
     */
    public String getName() {
        return name;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOtherInvitationCode() {
        return otherInvitationCode;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getPassportPhoto() {
        return passportPhoto;
    }
}
