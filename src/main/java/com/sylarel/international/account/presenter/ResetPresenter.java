/*
 * Resets the password by phone or email, or changes it, and reports the result to the view. Each
 * method wraps its request with ParamsManager.composeParams under its own API name, runs the
 * ApiService call through the IO scheduler transform and HttpResultFunc, and registers the
 * subscription through BasePresenter.addSubscribe. On success, every method refreshes the account
 * info held by AccountManager before calling getSuccess. On failure, BaseSubscriber's handling
 * runs and getFailed then receives the throwable's message.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.request.ResetEmailPasswordRequest;
import com.sylarel.international.account.model.request.ResetPasswordRequest;
import com.sylarel.international.account.model.request.UpdatePasswordRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;

import java.util.Map;

public class ResetPresenter extends BasePresenter<ResetContract.View> implements ResetContract.Presenter {
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void doReset(ResetPasswordRequest request) {
        // The phone reset and the email reset call the same ApiService method; only this API name
        // and the request type tell them apart.
        Map<String, Object> req = ParamsManager.composeParams("mtop.user.resetPassword", request);
        addSubscribe(mApiService.UserPasswordReset(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object obj) {
                        // Any emitted item counts as success, and the account info is refreshed
                        // before the view hears of it.
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getMessage may return null, which then reaches the view as is.
                        mView.getFailed(e.getMessage());
                    }


                }));
    }

    @Override
    public void updatePwd(UpdatePasswordRequest request) {
        // updatePwd uses its own ApiService method, updatePassword, unlike the two reset requests.
        Map<String, Object> req = ParamsManager.composeParams("mtop.user.i18n.updatePwd", request);
        addSubscribe(mApiService.updatePassword(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object obj) {
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }


                }));
    }

    @Override
    public void doEmailReset(ResetEmailPasswordRequest request) {
        // Same ApiService call as doReset; only this API name differs.
        Map<String, Object> req = ParamsManager.composeParams("mtop.user.resetPasswordEmail", request);
        addSubscribe(mApiService.UserPasswordReset(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {


                    @Override
                    public void onNext(Object obj) {
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }


                }));
    }
}
