package com.sylarel.international.base.model.response;

/**
 * Answer of the IM service requests: the IM account and its token.
 */
public class NimResponse {

    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
