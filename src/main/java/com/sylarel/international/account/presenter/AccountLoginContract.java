/*
 * Links the username-and-password login screen to its presenter: the presenter runs doLogin, and
 * the result comes back through loginSuccess or loginFailed.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface AccountLoginContract {
    interface View extends IView {

        void loginSuccess();

        void loginFailed(String message);

    }

    interface Presenter extends IPresenter<View> {
        void doLogin(String userName, String password);
    }
}
