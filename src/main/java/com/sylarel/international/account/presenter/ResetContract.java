/*
 * Declares the password-change contract shared by phone reset, email reset and updating a known
 * password. All three report through the same two view callbacks, so the view cannot tell which
 * request finished.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.ResetEmailPasswordRequest;
import com.sylarel.international.account.model.request.ResetPasswordRequest;
import com.sylarel.international.account.model.request.UpdatePasswordRequest;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ResetContract {
    interface View extends IView {

        void getSuccess();

        void getFailed(String msg);

    }

    interface Presenter extends IPresenter<ResetContract.View> {
        void doReset(ResetPasswordRequest request);

        void updatePwd(UpdatePasswordRequest request);

        void doEmailReset(ResetEmailPasswordRequest request);
    }
}
