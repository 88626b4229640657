/*
 * Handles the first email-change step. getVerificationCode asks for a code through
 * mtop.user.getVeriCodeByUpdateEmail, and checkVerificationCode submits the code through
 * mtop.app.checkEmailCode. Both use the same chain: composeParams builds the parameter map, the
 * ApiService call gets the SchedulersCompat transformer and HttpResultFunc, and addSubscribe
 * receives the subscription. A successful request leads to getVerificationSuccess, a failed one to
 * getVerificationFailed, and a passed check to checkSuccess.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class ChangeEmailReadyPresenter extends BasePresenter<ChangeEmailReadyContract.View> implements ChangeEmailReadyContract.Presenter {

    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode() {
        // The map is empty, so the outgoing parameters hold only what composeParams adds for the
        // operation itself.
        Map<String, Object> requestMap = new HashMap<>();
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.getVeriCodeByUpdateEmail", requestMap);
        addSubscribe(mApiService.getVeriCodeByUpdateEmail(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // Called for each value that HttpResultFunc lets through; the value is not
                        // read.
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        // Email codes are checked under an mtop.app operation, while the phone flow checks through
        // mtop.user.checkVeriCodeByUpdatePhone.
        Map<String, Object> m = ParamsManager.composeParams("mtop.app.checkEmailCode", request);
        addSubscribe(mApiService.checkEmailVerificationCode(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // A passed check is reported only through checkSuccess, and the server's
                        // value is ignored.
                        mView.checkSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
