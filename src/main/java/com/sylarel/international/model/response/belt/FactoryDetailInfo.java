package com.sylarel.international.model.response.belt;

import java.util.List;

/**
 * Detail of a factory of an industrial belt.
 */
public class FactoryDetailInfo {
    private String factoryName;
    private String vipIcon;
    /** years in business */
    private String mgrPeriod;
    private String praiseRate;
    /** main categories as text */
    private String sysCates;
    private String factoryAddress;
    private String promotionalVideo;
    private List<String> promotionalPics;
    /** overview tab: introduction, plant area and number of staff */
    private String factoryIntro;
    private String factoryArea;
    private String staffNum;
    /** cooperation tab: the ways of working with buyers (OEM, ODM, ...) */
    private List<String> cooperationModes;
    /** qualification tab: certificates held */
    private List<String> qualifications;

    public String getFactoryName() {
        return factoryName;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getMgrPeriod() {
        return mgrPeriod;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public String getSysCates() {
        return sysCates;
    }

    public String getFactoryAddress() {
        return factoryAddress;
    }

    public String getPromotionalVideo() {
        return promotionalVideo;
    }

    public List<String> getPromotionalPics() {
        return promotionalPics;
    }

    public String getFactoryIntro() {
        return factoryIntro;
    }

    public String getFactoryArea() {
        return factoryArea;
    }

    public String getStaffNum() {
        return staffNum;
    }

    public List<String> getCooperationModes() {
        return cooperationModes;
    }

    public List<String> getQualifications() {
        return qualifications;
    }
}
