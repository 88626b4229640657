/*
 * Request body for resetting a phone account's password: new password, phone, country code and
 * verification code. All four are set through setters only, with no getters and no checks on the
 * values.
 */
package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Resets a forgotten password of a phone account.
 */
public class ResetPasswordRequest implements IRequest {
    private String newPassword;
    private String phone;
    private String verificationCode;
    private String countryCode;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
