package com.sylarel.international.base.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.R;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.utils.MMKVManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.views.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class LocalUrlManager {

    private static final String SP_KEY_LOCAL_URL_OBJECT = "SP_KEY_LOCAL_URL_OBJECT";

    private static class LocalUrlHolder {
        private static LocalUrlManager INSTANCE = new LocalUrlManager();
    }

    public static LocalUrlManager getInstance() {
        return LocalUrlHolder.INSTANCE;
    }

    public void openLocalUrl(@NonNull Context context, @NonNull String key) {
        String shopUrl = getSpUrl(key);
        if (TextUtils.isEmpty(shopUrl)) {
            showRequestDialog(context, key);
        } else {
            Routers.open(shopUrl, AppLauncher.getContext());
        }
    }

    public void openLocalLangUrl(@NonNull Context context, @NonNull String key, String lang) {
        String shopUrl = getSpUrl(key);
        if (shopUrl != null && shopUrl.contains("{lang}")) {
            shopUrl = shopUrl.replace("{lang}", lang);
        }
        if (TextUtils.isEmpty(shopUrl)) {
            showRequestDialog(context, key);
        } else {
            Routers.open(shopUrl, AppLauncher.getContext());
        }
    }

    public void openLocalKeyWordUrl(@NonNull Context context, @NonNull String key, String keyWord) {
        String shopUrl = getSpUrl(key);
        if (shopUrl != null && shopUrl.contains("{keyword}")) {
            shopUrl = shopUrl.replace("{keyword}", keyWord);
        }
        if (TextUtils.isEmpty(shopUrl)) {
            showRequestDialog(context, key);
        } else {
            Routers.open(shopUrl, AppLauncher.getContext());
        }
    }

    public void saveUrl(Map map) {
        MMKVManager.putObject(SP_KEY_LOCAL_URL_OBJECT, map);
    }

    public String getSpUrl(String key) {
        Map map = MMKVManager.getObject(SP_KEY_LOCAL_URL_OBJECT, Map.class);
        if (map == null || map.isEmpty()) {
            return "";
        } else {
            return (String) map.get(key);
        }
    }

    private void showRequestDialog(@NonNull final Context context, @NonNull final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.the_system_is_busy_please_try_again_later);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
                Map<String, Object> maps = ParamsManager.composeParams("mtop.app.getSeoUrls", new HashMap<String, Object>());
                HttpClientManager.getInstance().getApiService(ApiService.class).getLocalUrl(maps)
                        .flatMap(new HttpResultFunc<Map>())
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<Map>() {
                            @Override
                            public void onNext(Map map) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (map != null && !map.isEmpty() && !TextUtils.isEmpty((String) map.get(key))) {
                                    saveUrl(map);
                                    Routers.open((String) map.get(key), AppLauncher.getContext());
                                } else {
                                    showRequestDialog(context, key);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                showRequestDialog(context, key);
                            }
                        });
            }
        });
        builder.show();
    }
}
