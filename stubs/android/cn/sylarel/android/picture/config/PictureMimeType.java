// Stand-in for the in-house picture selector library cn.sylarel.android.picture (PictureMimeType), which no served package provides.
package cn.sylarel.android.picture.config;

/**
 * Media kinds the picker can open.
 */
public final class PictureMimeType {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** MIME type for the system picker. */
    public static String toMime(int type) {
        return type == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
