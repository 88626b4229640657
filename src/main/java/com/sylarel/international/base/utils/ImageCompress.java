/*
 * Shrinks an image file before upload, built fluently as getInstance, load, then optionally
 * putGear and asObservable. No work happens until the Observable is subscribed. Then compress
 * reads only the image bounds, picks a power-of-two sample size for the gear's target side,
 * decodes at that size and writes a JPEG at the gear's quality to the app cache. A file that
 * cannot be decoded is emitted unchanged.
 */
package com.sylarel.international.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Shrinks a picture before upload: scales it down to fit the gear's longest side and re-encodes
 * it as JPEG in the cache directory. Gear 1 keeps most detail, gear 3 compresses most.
 */
public class ImageCompress {
    private final Context mContext;
    private File mSource;
    /**
     * The gear defaults to 3 when putGear is not called.
     */
    private int mGear = 3;

    private ImageCompress(Context context) {
        // Keeps the application context, so a builder held by a background job does not retain an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static ImageCompress getInstance(Context context) {
        return new ImageCompress(context);
    }

    public ImageCompress load(File file) {
        // Must be set before the Observable is subscribed, because compress dereferences it.
        mSource = file;
        return this;
    }

    public ImageCompress putGear(int gear) {
        mGear = gear;
        return this;
    }

    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        // Gear 3 or more maps to 1280 px at quality 60, gear 2 to 1920 px at 75, and any other
        // value, including 0 or negatives, to 2560 px at 90.
        int maxSide = mGear >= 3 ? 1280 : (mGear == 2 ? 1920 : 2560);
        int quality = mGear >= 3 ? 60 : (mGear == 2 ? 75 : 90);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSource.getAbsolutePath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubling stops once halving again would go below the target, so the result can exceed
        // maxSide. For example, 4000 px at gear 3 gives 4000/2 = 2000, which is 1280 or more, so
        // the sample becomes 2; 4000/4 = 1000 stops the loop, and the decode is 2000 px.
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // New options are needed so that inJustDecodeBounds is false and real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(mSource.getAbsolutePath(), options);
        if (bitmap == null) {
            // 无法解码（不是图片），原样返回
            return mSource;
        }
        // A timestamped name gives each compression its own file in the cache directory.
        File out = new File(mContext.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            // Frees the bitmap's pixels whether or not the write succeeded.
            bitmap.recycle();
        }
        return out;
    }
}
