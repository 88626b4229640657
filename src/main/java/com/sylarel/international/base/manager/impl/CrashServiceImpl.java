/*
 * Collects crash text locally and sends it to the server in one batch. saveCrashLog appends each
 * entry to the single stored string, separated by a newline; uploadCrashLog sends the whole string
 * with the app version and a device line on the io schedulers, and clears the stored key only once
 * the request succeeds.
 */
package com.sylarel.international.base.manager.impl;

import android.os.Build;
import android.text.TextUtils;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.intf.CrashService;
import com.sylarel.international.base.utils.MMKVKeys;
import com.sylarel.international.base.utils.MMKVManager;
import com.sylarel.international.base.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps crash logs in the MMKV store and uploads them with "mtop.app.addCrashLog"
 * {log, version, device}; an uploaded log is removed.
 */
public class CrashServiceImpl implements CrashService {
    public static final String API_ADD_CRASH_LOG = "mtop.app.addCrashLog";

    @Override
    public void saveCrashLog(String throwable) {
        String old = MMKVManager.getString(MMKVKeys.KEY_CRASH_LOG);
        // An empty or missing old value means no separator: saving A and then B stores A, a
        // newline, then B, with no leading newline.
        MMKVManager.putString(MMKVKeys.KEY_CRASH_LOG, TextUtils.isEmpty(old) ? throwable : old + "\n" + throwable);
    }

    @Override
    public void uploadCrashLog() {
        final String log = MMKVManager.getString(MMKVKeys.KEY_CRASH_LOG);
        // Nothing stored means no request is made at all.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("log", log);
        params.put("version", PackageUtils.getVersionName(AppLauncher.getContext()));
        // Reads as brand, model, then "Android" and the OS release, separated by single spaces.
        params.put("device", Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        HttpClientManager.getInstance().getApiService()
                .addCrashLog(ParamsManager.composeParams(API_ADD_CRASH_LOG, params))
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        MMKVManager.remove(MMKVKeys.KEY_CRASH_LOG);
                    }

                    // Errors leave the log stored, so the next upload call sends it again.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
