package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;

/**
 * Forgot password, verification step: the change-password calls plus the check whether the typed
 * account is registered.
 */
public interface YwtForgotPasswordContract {
    interface View extends YwtChangePwContract.View {
        /**
         * @param isExists true when the typed email/phone is free, i.e. no account is registered
         *                 with it (the screen then says "not registered")
         */
        void showAccountIsExists(boolean isExists);
    }

    interface Presenter extends IPresenter<YwtChangePwContract.View> {
        void accountIsExists(String email, String phone, String countryCode);
    }
}
