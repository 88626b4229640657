package com.sylarel.international.base.model.response;

/**
 * The newest app version; force means the user must update.
 */
public class Version {
    /** version name shown to the user */
    private String version;
    private int versionCode;
    /** what is new */
    private String desc;
    private boolean force;
    /** where the new apk is downloaded from */
    private String url;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
