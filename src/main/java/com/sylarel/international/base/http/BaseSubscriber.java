/*
 * Base subscriber for API calls that leaves onNext to subclasses and ignores completion. On error
 * it logs the failure and picks the text to show: the server's own message for an ApiException, a
 * fixed network text for IOException or HttpException, and nothing otherwise. A subclass that
 * overrides onError without calling super, as refreshIMInfo in AccountManager does, shows nothing.
 */
package com.sylarel.international.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.R;

import java.io.IOException;

import cn.sylarel.android.utils.ToastUtils;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for API calls. Default error handling shows the server's message (or a network
 * error text) in a toast.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "BaseSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        final Context context = AppLauncher.getContext();
        // Without an application context no text can be loaded or shown, so the error is only
        // logged.
        if (context == null) {
            return;
        }
        final String message;
        if (e instanceof ApiException) {
            // An ApiException with no result gives no message, and so no toast.
            message = ((ApiException) e).getResult() == null ? null : ((ApiException) e).getResult().getMessage();
        } else if (e instanceof IOException || e instanceof HttpException) {
            message = context.getString(R.string.network_unavailable_please_check_it);
        } else {
            message = null;
        }
        // Empty messages end here silently, and so does every error of another type.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // 可能在非主线程回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(context, message);
            }
        });
    }
}
