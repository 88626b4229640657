/*
 * Contract for the last email-change step: the presenter requests a code and then submits the
 * change. The view hears whether the code request worked and when the change succeeded.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ChangeEmailFinalContract {
    interface View extends IView {
        void getVerificationSuccess();

        void getVerificationFailed();

        void changeSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getVerificationCode(GetVerificationCodeRequest request);

        void ChangePhone(ChangeEmailPhoneRequest request);
    }
}
