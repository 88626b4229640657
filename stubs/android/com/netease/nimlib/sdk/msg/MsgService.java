// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgService), which no served package provides.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recent conversations and unread counts, kept in memory. With no IM server nothing arrives by
 * itself: {@link #onRecentContactReceived(RecentContact)} (stand-in entry point, e.g. for tests)
 * stores or replaces a conversation and tells the MsgServiceObserve observers.
 */
public class MsgService {

    private final Map<String, RecentContact> mContacts = new LinkedHashMap<>();

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact contact : mContacts.values()) {
            total += contact.getUnreadCount();
        }
        return total;
    }

    public synchronized List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<>(mContacts.values());
    }

    public void onRecentContactReceived(RecentContact contact) {
        synchronized (this) {
            mContacts.put(contact.getSessionType() + "_" + contact.getContactId(), contact);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContacts(Collections.singletonList(contact));
    }
}
