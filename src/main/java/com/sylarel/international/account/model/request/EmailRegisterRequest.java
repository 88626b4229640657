/*
 * Request body for registering with an email address. Only email and pwd can be read back through
 * getters. nickname and verificationCode are write-only, and no setter checks its value.
 */
package com.sylarel.international.account.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Registers an account with an email address.
 */
public class EmailRegisterRequest implements IRequest {
    private String email;
    private String pwd;
    private String nickname;
    private String verificationCode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
