package com.sylarel.international.presenter;

import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

/**
 * Change (or link) email / phone, final step: check the new account is free, send its code, then
 * link it (no email/phone yet) or change to it.
 */
public interface YwtChangeEmailOrPhoneFinalContract {
    interface View extends IView {
        void getVerificationSuccess();

        void getVerificationFailed();

        void changeSuccess();

        void changeFail(String msg);

        /**
         * @param status true when the new email/phone is free; false shows "already in use"
         */
        void showAccountIsExists(boolean status);
    }

    interface Presenter extends IPresenter<View> {
        void accountIsExists(String email, String phone, String countryCode);

        void getVerificationCode(GetVerificationCodeRequest request, String accountType);

        void getPhoneVerificationCode(GetVerificationCodeRequest request);

        void bindAccount(CheckVerificationCodeRequest request);

        void changePhone(ChangeEmailPhoneRequest request, String accountType);
    }
}
