package com.sylarel.international.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.international.base.http.HttpClientManager;

/**
 * Image loading through Glide.
 */
public class ImageHelper {

    /**
     * Referer sent with requests: the given page, else the current server.
     */
    public static String getReferer(String url) {
        return TextUtils.isEmpty(url) ? HttpClientManager.getInstance().getBaseUrl() : url;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes))
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes, int radiusPx) {
        Glide.with(context).load(url)
                .apply(roundOptions(radiusPx).placeholder(placeholderRes).error(errorRes))
                .into(imageView);
    }

    /**
     * A request with rounded corners; the caller chooses the target.
     */
    public static RequestBuilder<Drawable> loadImage(Context context, String url, int radiusPx) {
        return Glide.with(context).load(url).apply(roundOptions(radiusPx));
    }

    public static RequestBuilder<Bitmap> asBitmap(Context context, String url) {
        return Glide.with(context).asBitmap().load(url);
    }

    /**
     * Width of one column when the screen is split into the given number of columns.
     */
    public static int getThumbResizeWidth(Context context, int columns) {
        return context.getResources().getDisplayMetrics().widthPixels / Math.max(columns, 1);
    }

    /**
     * The server has no thumbnail service, so the original image URL serves every width.
     */
    public static String makeThumbImageUrl(String url, int width) {
        return url;
    }

    private static RequestOptions roundOptions(int radiusPx) {
        if (radiusPx <= 0) {
            return new RequestOptions();
        }
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx));
    }
}
