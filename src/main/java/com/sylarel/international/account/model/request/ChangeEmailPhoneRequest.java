/*
 * Request body for changing the account's email or phone, confirmed by a verification code. Values
 * go in only through setters; no getters are defined. type is passed as free text alongside the
 * fields of both kinds of contact.
 */
package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Binds a new email or phone to the account, confirmed by a verification code.
 */
public class ChangeEmailPhoneRequest implements IRequest {
    private String type;
    private String countryCode;
    private String newPhone;
    private String newEmail;
    private String verificationCode;

    public void setType(String type) {
        this.type = type;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
