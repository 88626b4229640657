/*
 * Declares the view callbacks and presenter requests for sending and checking a phone or email
 * verification code. In ForgetChangePwPresenter, both send requests report through
 * getVerifiSuccess or getVerifiFailed, and both check requests report through getSuccess or
 * getFailed.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ForgetChangePwContract {
    interface View extends IView {

        /**
         * None of these callbacks carries data or a message, so the view cannot tell phone from
         * email or learn why a step failed.
         */
        void getSuccess();

        void getVerifiSuccess();

        void getFailed();

        void getVerifiFailed();


    }

    interface Presenter extends IPresenter<ForgetChangePwContract.View> {
        void getVerificationCode(GetPhoneVerificationCodeRequest request);

        void checkVerificationCode(CheckVerificationCodeRequest request);

        void getEmailVerificationCode(GetVerificationCodeRequest request);

        void checkEmailVerificationCode(CheckVerificationCodeRequest request);
    }
}
