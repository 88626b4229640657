package com.sylarel.international.base.model.response;

/**
 * Certification status of the account.
 */
public class YiqichaCertiStatusResponse {
    private int authStatus;

    public int getAuthStatus() {
        return authStatus;
    }
}
