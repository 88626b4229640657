/*
 * Request body for resetting an email account's password: new password, email and verification
 * code. All three are set through setters only, with no getters and no validation.
 */
package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Resets a forgotten password of an email account.
 */
public class ResetEmailPasswordRequest implements IRequest {
    private String newPassword;
    private String email;
    private String verificationCode;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
