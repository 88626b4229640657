// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.RecentContact), which no served package provides.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * One entry of the recent-conversation list.
 */
public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    int getUnreadCount();

    String getContent();

    long getTime();
}
