/*
 * Loads and deletes the buyer's search-history keywords and loads suggested searches, passing each
 * outcome to the bound PurchaserSearchContract view. Each of the three methods builds a parameter
 * map from its request with ParamsManager.composeParams under a fixed API name, calls the matching
 * ApiService method, and applies the shared SchedulersCompat transformer. It then flatMaps through
 * HttpResultFunc to the typed payload and registers the subscription with addSubscribe. Results
 * and error messages go back through view callbacks, and no state is kept between calls apart from
 * the ApiService.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.request.HistoryRequest;
import com.sylarel.international.model.request.SearchHistoryRequest;
import com.sylarel.international.model.request.SearchLikeRequest;
import com.sylarel.international.model.response.SearchHistoryResponse;
import com.sylarel.international.model.response.SearchLikeResponse;

import java.util.Map;

public class PurchaserSearchPresenter extends BasePresenter<PurchaserSearchContract.View> implements PurchaserSearchContract.Presenter {
    /**
     * One ApiService per presenter instance, taken from the HttpClientManager singleton when the
     * presenter is created and shared by all three requests.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getSearchHistoryList(SearchHistoryRequest request) {
        // The API name string selects the remote operation; the request object supplies the
        // remaining parameters.
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.getHistorySearchKeywords", request);
        addSubscribe(mApiService.getHistoryList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<SearchHistoryResponse>())
                .subscribe(new BaseSubscriber<SearchHistoryResponse>() {
                    @Override
                    public void onNext(SearchHistoryResponse searchHistoryResponse) {
                        mView.getHistorySuccess(searchHistoryResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared BaseSubscriber error handling runs before the view is told,
                        // and the view receives only the exception's message, which may be null.
                        super.onError(e);
                        mView.getHistoryFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void getSearchLikeList(SearchLikeRequest request) {
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.getGuessYouWantToFind", request);
        addSubscribe(mApiService.getLikeList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<SearchLikeResponse>())
                .subscribe(new BaseSubscriber<SearchLikeResponse>() {
                    @Override
                    public void onNext(SearchLikeResponse searchLikeResponse) {
                        mView.getLikeSuccess(searchLikeResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getLikeFailed(e.getMessage());
                    }
                }));
    }

    /**
     * Failures of the delete are reported through getHistoryFailed, the same callback used when
     * loading the history list fails.
     */
    @Override
    public void deleteHistory(HistoryRequest request) {
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.delHistorySearchKeywords", request);
        addSubscribe(mApiService.deleteHistory(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The payload is not inspected; any emitted item counts as a successful
                        // delete.
                        mView.deleteSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getHistoryFailed(e.getMessage());
                    }
                }));
    }
}
