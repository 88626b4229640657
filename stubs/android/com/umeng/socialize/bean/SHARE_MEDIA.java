// Stand-in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), which no served package provides.
package com.umeng.socialize.bean;

/**
 * Share targets, each with the Android package of its app (null for the system chooser).
 */
public enum SHARE_MEDIA {
    WHATSAPP("com.whatsapp"),
    FACEBOOK("com.facebook.katana"),
    TWITTER("com.twitter.android"),
    WEIXIN("com.tencent.mm"),
    MORE(null);

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
