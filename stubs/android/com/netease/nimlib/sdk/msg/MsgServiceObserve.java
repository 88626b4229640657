// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgServiceObserve), which no served package provides.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of recent-contact changes (told by MsgService).
 */
public class MsgServiceObserve {

    private final List<Observer<List<RecentContact>>> mRecentContactObservers = new CopyOnWriteArrayList<>();

    /** Adds (register true) or removes the observer. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) {
            if (!mRecentContactObservers.contains(observer)) {
                mRecentContactObservers.add(observer);
            }
        } else {
            mRecentContactObservers.remove(observer);
        }
    }

    void notifyRecentContacts(List<RecentContact> changed) {
        for (Observer<List<RecentContact>> observer : mRecentContactObservers) {
            observer.onEvent(new ArrayList<>(changed));
        }
    }
}
