/*
 * Bean holding the total number of unread messages.
 */
package com.sylarel.international.base.model.response;

/**
 * Unread message counts.
 */
public class MsgCount {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
