// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI), which no served package provides.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Platform authorisation. There is no platform account behind this stand-in: an authorisation
 * request completes at once and the platform then counts as authorised for the rest of the
 * process. Shares themselves go through Android's share intent (see {@link ShareAction}).
 */
public class UMShareAPI {

    /** Action code passed to UMAuthListener for an authorisation. */
    public static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI sInstance;
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        mAuthorized.add(platform);
        Map<String, String> data = new HashMap<>();
        data.put("platform", platform.name());
        if (listener != null) {
            listener.onComplete(platform, ACTION_AUTHORIZE, data);
        }
    }

    /** Share and authorisation results need no activity result here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
