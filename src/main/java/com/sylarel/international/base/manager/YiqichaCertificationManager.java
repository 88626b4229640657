/*
 * Keeps the certification status in shared preferences and refreshes it from the server.
 * refreshYiqichaCertiStatus sends the status request on an IO scheduler, unwraps the reply with
 * HttpResultFunc and stores the returned auth status. getCertiStatus only reads that stored int,
 * so its answer is the value from the last successful refresh, or 0 if none has completed.
 */
package com.sylarel.international.base.manager;

import android.content.Context;

import cn.sylarel.android.utils.PreferencesUtils;

import com.sylarel.international.base.AppContext;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.YiqichaCertiStatusResponse;

import java.util.HashMap;

import rx.Subscriber;

public class YiqichaCertificationManager {
    private final static String KET_YIQICHA_CERTIFICATION_STATUS =
            "KET_YIQICHA_CERTIFICATION_STATUS";

    private static volatile YiqichaCertificationManager INSTANCE = new YiqichaCertificationManager();

    public static YiqichaCertificationManager getInstance() {
        return INSTANCE;
    }

    public int getCertiStatus(final Context context) {
        return PreferencesUtils.getInt(context, KET_YIQICHA_CERTIFICATION_STATUS, 0);
    }

    public void refreshYiqichaCertiStatus() {
        // Calls the named remote method with an empty parameter map; this returns immediately, and
        // the status is saved later from onNext.
        HttpClientManager.getInstance().getApiService()
                .getYiqichaCertiStatus(ParamsManager.composeParams("mtop.yqc.user.getYqcAuthStatus", new HashMap()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new Subscriber<YiqichaCertiStatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are dropped here, so the previously stored status stays in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(YiqichaCertiStatusResponse response) {
                        if (response != null) {
                            // Uses the application context because this method takes no context
                            // parameter.
                            saveCertiStatus(AppContext.getContext(), response.getAuthStatus());
                        }
                    }
                });
    }

    private void saveCertiStatus(final Context context, int status) {
        PreferencesUtils.putInt(context, KET_YIQICHA_CERTIFICATION_STATUS, status);
    }
}
