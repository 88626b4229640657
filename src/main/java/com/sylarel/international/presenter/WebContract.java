/*
 * Declares what the in-app web page's presenter handles, namely titles, load state and URL
 * formatting, and the two view calls it drives.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

/**
 * Contract of the in-app web page: toolbar title and the back/close navigator.
 */
public interface WebContract {
    interface View extends IView {
        void setToolbarTitle(String title);

        void pageNavigator(int visibility);
    }

    interface Presenter extends IPresenter<View> {
        void initTitle(String title, boolean show);

        void setTitle(String title);

        void changeTitle(String title);

        void startOrStopAnimation(boolean start);

        /**
         * Returns the URL the page should load.
         */
        String formatUrl(String url);
    }
}
