/*
 * The view asks for the version name, an update check and logout, and receives back a version
 * string, a logout confirmation or a failure message. checkVersion has no View callback, so its
 * outcome never returns through this contract.
 */
package com.sylarel.international.presenter;

import android.content.Context;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.request.LogoutRequest;

/**
 * Contract for the settings screen: version name, update check and log out.
 */
public interface MySettingContract {

    interface View extends IView {
        void getFailed(String message);

        void showVersionName(String versionName);

        void getLogoutSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getVersionName(Context context);

        void checkVersion();

        void outLog(LogoutRequest request);
    }
}
