/*
 * Serves the settings screen with three independent actions. The version name is read at once and
 * passed straight to the view. The update check goes to a new UpdateChecker, so nothing comes back
 * through the view. Logout composes the request under API_LOGOUT and reports either success or the
 * error message.
 */
package com.sylarel.international.presenter;

import android.content.Context;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.utils.PackageUtils;
import com.sylarel.international.base.utils.UpdateChecker;
import com.sylarel.international.model.request.LogoutRequest;

import java.util.Map;

/**
 * Settings: shows the installed version, checks for a newer one (UpdateChecker) and logs out on
 * the server.
 */
public class MySettingPresenter extends BasePresenter<MySettingContract.View> implements MySettingContract.Presenter {
    /**
     * API name of the logout call; public, so it can be read outside this class.
     */
    public static final String API_LOGOUT = "mtop.user.logout";
    private ApiService mApiService;

    public MySettingPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getVersionName(Context context) {
        // Synchronous: no subscription is made, and the view gets the name before this method
        // returns.
        mView.showVersionName(PackageUtils.getVersionName(context));
    }

    /**
     * A newer version opens the update dialog; otherwise a toast says this is the latest one.
     */
    @Override
    public void checkVersion() {
        // A new checker is built on each call with tips turned on; it is not registered through
        // addSubscribe, so this presenter's subscriptions do not include it.
        new UpdateChecker.Builder().setShowTips(true).create().checkVersion();
    }

    @Override
    public void outLog(LogoutRequest request) {
        Map<String, Object> params = ParamsManager.composeParams(API_LOGOUT, request);
        // The reply body is never read; only a successful arrival matters, and it triggers
        // getLogoutSuccess.
        addSubscribe(mApiService.UserLogout(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.getLogoutSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getFailed may receive null when the exception has no message.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }
}
