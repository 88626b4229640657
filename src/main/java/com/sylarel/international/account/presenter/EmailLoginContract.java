/*
 * Links the email-and-password login screen to its presenter: the presenter runs loginByEmail, and
 * the result comes back through loginSuccess or loginFailed.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface EmailLoginContract {
    interface View extends IView {

        /**
         * Receives the open ID returned by the login.
         */
        void loginSuccess(String openId);

        void loginFailed(String message);

    }

    interface Presenter extends IPresenter<View> {
        void loginByEmail(String email, String password);
    }
}
