/*
 * Holds the two requests the product and store search tabs share, plus the API service their own
 * list requests use. Each request sends its parameters through composeParams, the IO schedulers
 * and HttpResultFunc, and passes a usable answer to the TabView. V is bound to TabView so both
 * tabs' views accept these callbacks.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.request.FilterConditionsRequest;
import com.sylarel.international.model.response.FilterConditionsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * What the search results' product and stores tabs' presenters share: the filter conditions of the
 * keyword and the buyer's dedicated customer service.
 */
public abstract class SearchResultTabPresenter<V extends SearchResultTabPresenter.TabView> extends BasePresenter<V> {
    /**
     * Protected so the tab subclasses send their search requests through this same instance.
     */
    protected ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    /**
     * The view calls both tabs have.
     */
    public interface TabView extends IView {
        void showSpecializedCustomService(String accid);

        void showFilterConditionsResponse(FilterConditionsResponse response);
    }

    public void getSpecializedCustomService() {
        // No parameters beyond the method name, so an empty map is wrapped.
        Map<String, Object> map = ParamsManager.composeParams("mtop.uc.getSpecializedCustomService", new HashMap<String, Object>());
        addSubscribe(mApiService.getSpecializedCustomService(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Map>())
                .subscribe(new BaseSubscriber<Map>() {
                    @Override
                    public void onNext(Map map) {
                        // The answer is read as a raw map; only a non-null accid reaches the view,
                        // converted with String.valueOf, so a missing service changes nothing.
                        if (map != null && map.get("accid") != null) {
                            mView.showSpecializedCustomService(String.valueOf(map.get("accid")));
                        }
                    }

                    // Does not call super.onError, so BaseSubscriber's error handling is skipped
                    // for this request.
                    @Override
                    public void onError(Throwable e) {
                        // Without a dedicated service the entry keeps its current state.
                    }
                }));
    }

    public void getFilterConditions(FilterConditionsRequest request) {
        // The request bean is passed to composeParams directly rather than copied into a map.
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.app.filter.conditions", request);
        addSubscribe(mApiService.getFilterConditions(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<FilterConditionsResponse>())
                .subscribe(new BaseSubscriber<FilterConditionsResponse>() {
                    @Override
                    public void onNext(FilterConditionsResponse response) {
                        // There is no onError override here, so a failure goes to BaseSubscriber's
                        // onError and the view is not told.
                        if (response != null) {
                            mView.showFilterConditionsResponse(response);
                        }
                    }
                }));
    }
}
