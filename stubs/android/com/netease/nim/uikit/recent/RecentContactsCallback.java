// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.recent.RecentContactsCallback), which no served package provides.
package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Events of a recent-contacts list.
 */
public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);
}
