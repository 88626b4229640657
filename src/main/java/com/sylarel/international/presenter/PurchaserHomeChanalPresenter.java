/*
 * Loads the whole channel list in one request without paging and hands it to the list view. The
 * response list replaces the view's data; a null response or null list shows the empty view
 * instead. Completion ends the refresh indicator and an error shows the error view, each after the
 * base subscriber's own handling.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.PurchaserChanalResponse;

import java.util.HashMap;
import java.util.Map;

public class PurchaserHomeChanalPresenter extends BasePresenter<PurchaserHomeChanalContract.View> implements PurchaserHomeChanalContract.Presenter {
    private ApiService mApiService;

    public PurchaserHomeChanalPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getAllChanal() {
        String api = "mtop.uc.getBuyChannelSquare";
        Map<String, Object> params = new HashMap<>();
        // No parameters are sent beyond the API name.
        Map<String, Object> map = ParamsManager.composeParams(api, params);
        addSubscribe(mApiService.getPurchaserAllChanals(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PurchaserChanalResponse>())
                .subscribe(new BaseSubscriber<PurchaserChanalResponse>() {
                    @Override
                    public void onNext(PurchaserChanalResponse chanalResponse) {
                        // An empty but non-null list is still passed to replaceData rather than
                        // triggering showEmptyView.
                        if (chanalResponse != null && chanalResponse.getList() != null) {
                            mView.replaceData(chanalResponse.getList());
                        } else {
                            mView.showEmptyView();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // onRefreshComplete runs only on completion; on error the view gets
                        // showErrorView instead, since Rx ends a stream with one or the other.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }
}
