/*
 * Declares the start-up screen contract. The view shows either a splash advert or a no-advert
 * state. The presenter reads and refreshes the splash, navigates to the main page, refreshes the
 * share image, sound setting and local URLs in the background, reports advert tracking, checks IM
 * login and uploads crash logs.
 */
package com.sylarel.international.presenter;

import android.app.Activity;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.model.response.AdvResponse;

public interface LoadingContract {
    interface View extends IView {
        void showAdvImage(final AdvResponse.AdvItemEntity advItemEntity);
        void showAdvNull();
    }

    interface Presenter extends IPresenter<View>{
        void readLoadingImage();
        void getLoadingImage();
        void checkLocalUrl();
        void gotoMainPage(Activity activity, int flag);
        void getShareImage();
        void requestSoundSetting();

        void uploadTrackInfo(AdvResponse.AdvItemEntity advItemEntity);
        void uploadTrackView(AdvResponse.AdvItemEntity advItemEntity);

        void checkIMStatus();
        void checkCrashLog();
    }
}
