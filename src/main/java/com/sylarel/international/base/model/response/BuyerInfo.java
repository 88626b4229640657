package com.sylarel.international.base.model.response;

/**
 * The logged-in buyer's account data; nickPhone/nickEmail are the masked forms shown on screen.
 */
public class BuyerInfo {
    private String phone;
    private String nickPhone;
    /** dialing code of the phone, e.g. "+86" */
    private String countryCode;
    private String email;
    private String nickEmail;
    private CountryRegion countryRegion;

    public String getPhone() {
        return phone;
    }

    public String getNickPhone() {
        return nickPhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getNickEmail() {
        return nickEmail;
    }

    public CountryRegion getCountryRegion() {
        return countryRegion;
    }

    /**
     * The buyer's country or region.
     */
    public static class CountryRegion {
        private String code;
        private String name;
        /** flag picture URL */
        private String flag;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getFlag() {
            return flag;
        }
    }
}
