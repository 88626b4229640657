/*
 * Request body for checking a verification code. It carries both phone fields (country code and
 * number) and an email field, with type as free text. Values go in only through setters, which do
 * no validation.
 */
package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Checks a verification code sent to an email or phone.
 */
public class CheckVerificationCodeRequest implements IRequest {
    private String type;
    private String countryCode;
    private String phone;
    private String email;
    private String verificationCode;

    public void setType(String type) {
        this.type = type;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
