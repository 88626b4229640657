/*
 * Contract for the first phone-change step: the presenter requests a code with a phone request,
 * then checks that code. The view hears whether the request worked and when the check passes.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ChangePhoneReadyContract {
    interface View extends IView {
        void getVerificationSuccess();

        void getVerificationFailed();

        void checkSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getVerificationCode(GetPhoneVerificationCodeRequest request);

        void checkVerificationCode(CheckVerificationCodeRequest request);
    }
}
