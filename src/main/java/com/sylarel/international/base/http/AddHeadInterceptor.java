/*
 * OkHttp interceptor that replaces each request's User-Agent and adds a Referer before passing it
 * down the chain. Device brand, model and Android release are read from Build once and cached in
 * fields.
 */
package com.sylarel.international.base.http;

import android.os.Build;
import android.text.TextUtils;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.PackageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeadInterceptor implements Interceptor {

    String mBRAND = "";
    String mMODEL = "";
    String mRELEASE = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Fields start empty, so the first call fills them; later calls re-read only a value that
        // came back empty.
        if (TextUtils.isEmpty(mBRAND)) {
            mBRAND = Build.BRAND;
        }
        if (TextUtils.isEmpty(mMODEL)) {
            mMODEL = Build.MODEL;
        }
        if (TextUtils.isEmpty(mRELEASE)) {
            mRELEASE = Build.VERSION.RELEASE;
        }
        Request originalRequest = chain.request();
        // removeHeader precedes addHeader because addHeader appends, which would leave two
        // User-Agent values; brand and model are joined without a space.
        Request.Builder builder = originalRequest.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "YiQiPai/" + PackageUtils.getVersionName(AppLauncher.getContext()) + " (" + mBRAND + mMODEL + ";Android "+ mRELEASE+")")
                .addHeader("Referer", ImageHelper.getReferer(null));

        Request request = builder.build();

        return chain.proceed(request);
    }
}
