package com.sylarel.international.base.model.response;

/**
 * One entry of the phone login history; city holds the international dialing code.
 */
public class PickLogin {
    private String phone;
    private String city;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
