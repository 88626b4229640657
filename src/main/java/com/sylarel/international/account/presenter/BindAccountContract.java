/*
 * Contract for binding a phone number or email to an account: the presenter requests a code by
 * phone or email, then submits it. The view's getVerificationFailed covers a failed code request,
 * while getSuccess and getFailed report the result of the final submission.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetPhoneVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface BindAccountContract {
    interface View extends IView {
        void getSuccess();

        void getFailed();

        void getVerificationFailed();
    }

    interface Presenter extends IPresenter<View> {
        void getPhoneVerificationCode(GetPhoneVerificationCodeRequest request);

        void getEmailVerificationCode(GetVerificationCodeRequest request);

        void checkVerificationCode(CheckVerificationCodeRequest request);
    }
}
