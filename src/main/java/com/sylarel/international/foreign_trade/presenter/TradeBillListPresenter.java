/*
 * Sends a sign-up request with an empty parameter map and reports the outcome to the attached
 * view. The request goes through the shared ApiService, its result is unwrapped by HttpResultFunc,
 * and the subscriber maps success to showRespon(true) and failure to showRespon(false). The stored
 * Context is kept but not read by the code shown.
 */
package com.sylarel.international.foreign_trade.presenter;

import android.content.Context;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class TradeBillListPresenter extends BasePresenter<TradeBillListContract.View>
        implements TradeBillListContract.Presenter {
    private Context mContext;
    private ApiService mApiService;

    public TradeBillListPresenter(Context mContext) {
        this.mContext = mContext;
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void sendMessage() {
        // The request body carries no business parameters; only the API name and version are added
        // by composeParams.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> requestParam = ParamsManager.composeParams("mtop.bill.foreign.seller.signUp", params, "1.0");

        addSubscribe(mApiService.signUp(requestParam)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // The response value itself is ignored; any emitted item counts as
                        // success.
                        mView.showRespon(true);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The dialog is dismissed here and in onError, but this method never shows
                        // it, so the caller is expected to have shown it first.
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure is reported before the dialog is dismissed, so the view sees the
                        // result while the dialog is still up.
                        mView.showRespon(false);
                        mView.dismissProgressDialog();
                    }
                })
        );
    }
}
