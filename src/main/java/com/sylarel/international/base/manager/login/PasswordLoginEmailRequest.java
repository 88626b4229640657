/*
 * Request bean for e-mail login whose fields form the data that is sent; login hands it to
 * AccountManager with the e-mail as the account identifier.
 */
package com.sylarel.international.base.manager.login;

import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.request.IRequest;

/**
 * Login with e-mail and password: API "mtop.user.i18n.emailLogin", data {email, password, clientId}.
 */
public class PasswordLoginEmailRequest implements IRequest {
    public static final String API = "mtop.user.i18n.emailLogin";

    private String email;
    private String password;
    private String clientId;

    public PasswordLoginEmailRequest(String email, String password) {
        this.email = email;
        this.password = password;
        // The client id is read once here, so a change made after construction is not sent.
        this.clientId = AccountManager.getInstance().getClientId();
    }

    public void login(LoginCallback callback) {
        AccountManager.getInstance().login(API, this, email, callback);
    }
}
