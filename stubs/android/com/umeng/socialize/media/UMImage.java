// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage), which no served package provides.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * An image to share: a bitmap, or the address of a picture.
 */
public class UMImage {

    private final Context mContext;
    private final Bitmap mBitmap;
    private final String mUrl;

    public UMImage(Context context, Bitmap bitmap) {
        mContext = context;
        mBitmap = bitmap;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mContext = context;
        mBitmap = null;
        mUrl = url;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * A Uri other apps can read for the bitmap: an entry in the media store, or, when that
     * cannot be written, a PNG file in the app's external (else internal) cache. Null without a bitmap.
     */
    public Uri toUri() {
        if (mBitmap == null) {
            return null;
        }
        try {
            String uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap,
                    "share_" + System.currentTimeMillis(), null);
            if (uri != null) {
                return Uri.parse(uri);
            }
        } catch (Exception ignored) {
        }
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }
}
