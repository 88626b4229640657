package com.sylarel.international.base.http;

/**
 * What an upload is for; sent to the server as the "type" of the upload.
 */
public enum UploadFileType {
    BILLS("bills"),
    IMAGE("image");

    private final String mType;

    UploadFileType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
