/*
 * Contract for the last phone-change step: the presenter requests a code and then submits the new
 * number. The view learns whether the code request succeeded and when the change went through.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ChangePhoneFinalContract {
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
