package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Logs the account out of this client.
 */
public class LogoutRequest implements IRequest {
    private String clientId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
