/*
 * Contract for email sign-up: the presenter gets a code, registers, and then logs in. The view's
 * getVerificationSuccess and getVerificationFailed cover the code request, while getSuccess and
 * getFailed cover the whole register-then-login sequence.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.EmailRegisterRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface EmailRegisterContract {
    interface View extends IView {
        void getSuccess();

        void getFailed(String message);

        void getVerificationSuccess();

        void getVerificationFailed();
    }

    interface Presenter extends IPresenter<View> {
        void doRegister(EmailRegisterRequest request);

        void doLogin(String email, String password);

        void getVerificationCode(GetVerificationCodeRequest request);
    }
}
