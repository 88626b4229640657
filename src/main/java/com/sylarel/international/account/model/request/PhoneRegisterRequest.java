/*
 * Request body for registering with a phone number. It carries roleType, country code, phone,
 * password, nickname and verification code. Only phone and password have getters, so they are the
 * only values callers can read back after building the request. No setter validates input.
 */
package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Registers an account with a phone number.
 */
public class PhoneRegisterRequest implements IRequest {
    private String roleType;
    private String countryCode;
    private String phone;
    private String password;
    private String nickname;
    private String verificationCode;

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
