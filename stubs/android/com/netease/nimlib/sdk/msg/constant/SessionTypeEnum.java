// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum), which no served package provides.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kind of chat session.
 */
public enum SessionTypeEnum {
    None(-1),
    P2P(0),
    Team(1),
    System(10001);

    private final int mValue;

    SessionTypeEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
