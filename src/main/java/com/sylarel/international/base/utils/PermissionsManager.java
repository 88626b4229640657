/*
 * Requests one runtime permission through RxPermissions and passes the user's answer to a callback
 * as either a grant or a refusal.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Asks for one runtime permission and reports the answer.
 */
public class PermissionsManager {
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static PermissionsManager sInstance;

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void requestPermissions(Activity activity, String permission, final RequestPermissionsCallback callback) {
        // A new RxPermissions is bound to the given activity on each request; the subscription
        // reports each emitted result to the callback.
        new RxPermissions(activity).request(permission).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    callback.onGrant();
                } else {
                    callback.onRefuse();
                }
            }
        });
    }

    /**
     * Exactly one of the two methods is called for each emitted result.
     */
    public interface RequestPermissionsCallback {
        void onGrant();

        void onRefuse();
    }
}
