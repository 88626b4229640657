/*
 * Handles the last phone-change step with two calls that share one chain. composeParams wraps the
 * request, the ApiService call goes through the SchedulersCompat transformer and HttpResultFunc,
 * and addSubscribe takes the subscription. getVerificationCode sends
 * mtop.user.i18n.getVeriCodeByUpdateMobileEmail and reports success or failure. ChangePhone sends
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

public class ChangePhoneFinalPresenter extends BasePresenter<ChangePhoneFinalContract.View>
        implements ChangePhoneFinalContract.Presenter {
    /**
     * Package-private and fetched once per presenter from HttpClientManager.getInstance().
     */
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        // This operation name differs from the one ChangePhoneReadyPresenter uses to get a code
        // for the current number.
        Map<String, Object> m = ParamsManager.composeParams("mtop.user.i18n.getVeriCodeByUpdateMobileEmail", request);
        addSubscribe(mApiService.getVerificationCode(m).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after BaseSubscriber's own onError handling, so both run for every
                        // failed code request.
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void ChangePhone(ChangeEmailPhoneRequest request) {
        // The operation and the changePhone call are the same as in ChangeEmailFinalPresenter; the
        // request alone decides what is sent.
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
