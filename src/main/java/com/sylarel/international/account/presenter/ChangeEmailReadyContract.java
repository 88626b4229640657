/*
 * Contract for the first email-change step: the presenter requests a code without any caller
 * input, then checks it. The view hears whether the request worked and when the check passes.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ChangeEmailReadyContract {
    interface View extends IView {
        void getVerificationSuccess();

        void getVerificationFailed();

        void checkSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getVerificationCode();

        void checkVerificationCode(CheckVerificationCodeRequest request);
    }
}
