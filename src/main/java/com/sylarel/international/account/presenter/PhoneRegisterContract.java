/*
 * Declares the phone sign-up contract: requesting a verification code, registering, and logging
 * in. getFailed carries a message, while the verification callbacks carry none.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.PhoneRegisterRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface PhoneRegisterContract {
    interface View extends IView {
        void getSuccess();

        void getVerificationSuccess();

        void getFailed(String msg);

        void getVerificationFailed();
    }

    interface Presenter extends IPresenter<View> {
        void getVerificationCode(GetPhoneVerificationCodeRequest requst);

        void doRegister(PhoneRegisterRequest request);

        /**
         * PhoneRegisterPresenter also calls this itself right after a successful registration.
         */
        void doLogin(String name, String password);
    }
}
