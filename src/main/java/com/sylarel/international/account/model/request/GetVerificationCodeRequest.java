package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Request for an email (or phone) verification code; type says what the code is for.
 */
public class GetVerificationCodeRequest implements IRequest {
    private String email;
    private String countryCode;
    private String phone;
    private String type;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
