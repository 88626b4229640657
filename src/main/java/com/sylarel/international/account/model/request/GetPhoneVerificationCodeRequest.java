package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Request for an SMS verification code sent to a phone number.
 */
public class GetPhoneVerificationCodeRequest implements IRequest {
    private String countryCode;
    private String phone;
    private String type;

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
