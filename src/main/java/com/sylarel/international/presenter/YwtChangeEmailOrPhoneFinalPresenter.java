/*
 * Runs the final step of linking or changing a buyer's email or phone, keeping no state besides
 * the API service. The screen calls accountIsExists to learn whether the new address is free, then
 * a code sender, then bindAccount or changePhone; the presenter does not enforce that order. Code
 * sends report through sendCode to the verification callbacks. The two account writes share
 * change, which keeps a progress dialog open and refreshes the stored user info on success.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.account.model.request.ChangeEmailPhoneRequest;
import com.sylarel.international.account.model.request.CheckVerificationCodeRequest;
import com.sylarel.international.account.model.request.GetVerificationCodeRequest;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The calls of the account package's BindAccount / ChangeEmailFinal / ChangePhoneFinal presenters
 * for the one Ywt screen: email codes by "mtop.app.getEmailCode", a code to a new phone by
 * "mtop.user.i18n.getVeriCodeByUpdateMobileEmail" (change) or "mtop.app.getVerificationCode"
 * (link), then "mtop.user.i18n.bindMobileEmail" or "mtop.user.i18n.updateUserPhoneEmail".
 */
public class YwtChangeEmailOrPhoneFinalPresenter extends BasePresenter<YwtChangeEmailOrPhoneFinalContract.View>
        implements YwtChangeEmailOrPhoneFinalContract.Presenter {
    /**
     * Taken from the HttpClientManager singleton when the presenter is built; every request of
     * this screen goes through it.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void accountIsExists(String email, String phone, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        // Uses YwtForgotPasswordPresenter's endpoint constant and sends email, phone and
        // countryCode together; each value is put in the map as passed, null included.
        addSubscribe(mApiService.accountIsExists(ParamsManager.composeParams(YwtForgotPasswordPresenter.API_ACCOUNT_IS_EXISTS, params))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object exists) {
                        // The flag is inverted into "free": server data true gives false and the
                        // "already in use" message, while false, null or any non-Boolean data
                        // gives true. Errors get only the inherited onError, with no view
                        // callback.
                        mView.showAccountIsExists(!Boolean.TRUE.equals(exists));
                    }
                }));
    }

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request, String accountType) {
        // The match is exact and case-sensitive: only "email" picks the email endpoint, while
        // "phone", "Email" or null all take the update-mobile/email code call.
        if ("email".equals(accountType)) {
            sendCode(mApiService.getEmailCode(ParamsManager.composeParams("mtop.app.getEmailCode", request)));
        } else {
            sendCode(mApiService.getVerificationCode(
                    ParamsManager.composeParams("mtop.user.i18n.getVeriCodeByUpdateMobileEmail", request)));
        }
    }

    @Override
    public void getPhoneVerificationCode(GetVerificationCodeRequest request) {
        sendCode(mApiService.getPhoneVerificationCode(ParamsManager.composeParams("mtop.app.getVerificationCode", request)));
    }

    @Override
    public void bindAccount(CheckVerificationCodeRequest request) {
        change(mApiService.bindMobileEmail(ParamsManager.composeParams("mtop.user.i18n.bindMobileEmail", request)));
    }

    @Override
    public void changePhone(ChangeEmailPhoneRequest request, String accountType) {
        change(mApiService.changePhone(ParamsManager.composeParams("mtop.user.i18n.updateUserPhoneEmail", request)));
    }

    private void sendCode(Observable<HttpResult<Object>> call) {
        // No progress dialog is shown here, unlike change; a sent code calls
        // getVerificationSuccess and the returned data is ignored.
        addSubscribe(call
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.getVerificationSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The inherited error handling runs before the view hears of the failure.
                        super.onError(e);
                        mView.getVerificationFailed();
                    }
                }));
    }

    private void change(Observable<HttpResult<Object>> call) {
        // Shown before subscribing, so the dialog stays up for the whole request; both terminal
        // paths below dismiss it.
        mView.showProgressDialog();
        addSubscribe(call
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.dismissProgressDialog();
                        // The stored account info is refreshed before changeSuccess, because the
                        // account now carries the new email or phone.
                        AccountManager.getInstance().refreshUserInfo();
                        mView.changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called, so the inherited handling is skipped; the
                        // server's message, or else the exception's, reaches the view through
                        // YwtChangePwPresenter.errorMessage.
                        mView.dismissProgressDialog();
                        mView.changeFail(YwtChangePwPresenter.errorMessage(e));
                    }
                }));
    }
}
