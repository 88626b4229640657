package com.sylarel.international.model.response;

/**
 * IM account of a shop's seller.
 */
public class ChatUser {
    /** IM account id */
    private String accid;
    private String name;

    public String getAccid() {
        return accid;
    }

    public String getName() {
        return name;
    }
}
