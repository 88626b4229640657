/*
 * Handles the last email-change step with two calls built the same way. composeParams wraps the
 * request under an operation name, the ApiService call goes through the SchedulersCompat
 * transformer and HttpResultFunc, and the subscription goes to addSubscribe. getVerificationCode
 * sends mtop.app.getEmailCode and reports success or failure to the view. ChangePhone sends
 * mtop.user.i18n.updateUserPhoneEmail and calls changeSuccess on each result.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.Map;

public class ChangeEmailFinalPresenter extends BasePresenter<ChangeEmailFinalContract.View> implements ChangeEmailFinalContract.Presenter {
    /**
     * Package-private here, unlike the private field in some sibling presenters; it is fetched
     * once per presenter from HttpClientManager.getInstance().
     */
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        Map<String, Object> m = ParamsManager.composeParams("mtop.app.getEmailCode", request);
        addSubscribe(mApiService.getEmailCode(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs BaseSubscriber's handling first, then the view is
                        // told that the code request failed.
                        super.onError(e);
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void ChangePhone(ChangeEmailPhoneRequest request) {
        // The operation name and the ApiService.changePhone call match ChangePhoneFinalPresenter
        // exactly, so only the request contents tell an email change apart from a phone change.
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.i18n.updateUserPhoneEmail", request);
        addSubscribe(mApiService.changePhone(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        mView.changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
