package com.sylarel.international.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

/**
 * Change password, verification step: send a code to the buyer's own email or phone and check it.
 */
public interface YwtChangePwContract {
    interface View extends IView {
        /** The code passed the check. */
        void getSuccess();

        /** The code did not pass; message is the server's reason. */
        void getFailed(String message);

        /** The code was sent. */
        void getVerifiSuccess();

        void getVerifiFailed();
    }

    interface Presenter extends IPresenter<View> {
        void getEmailVerificationCode(GetVerificationCodeRequest request);

        void getVerificationCode(GetPhoneVerificationCodeRequest request);

        void checkEmailVerificationCode(CheckVerificationCodeRequest request);

        void checkVerificationCode(CheckVerificationCodeRequest request);
    }
}
