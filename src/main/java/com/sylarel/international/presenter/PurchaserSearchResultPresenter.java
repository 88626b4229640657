/*
 * Fetches additional content for the search results screen and hands it to the view. The single
 * request follows the same pattern as the other presenters: composeParams under a fixed API name,
 * the shared scheduler transformer, HttpResultFunc to reach the typed response, then addSubscribe.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.request.ProductAdditionalRequest;
import com.sylarel.international.model.response.SearchProductAdditional;

import java.util.Map;

public class PurchaserSearchResultPresenter extends BasePresenter<PurchaserSearchResultContract.View> implements PurchaserSearchResultContract.Presenter {
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getSearchProductAdditional(ProductAdditionalRequest request) {
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.app.shop.banner.search", request);
        addSubscribe(mApiService.getResultProductAdditional(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<SearchProductAdditional>())
                .subscribe(new BaseSubscriber<SearchProductAdditional>() {
                    @Override
                    public void onNext(SearchProductAdditional searchProductAdditional) {
                        // A null payload is skipped, so the view is only called with a non-null
                        // response.
                        if (searchProductAdditional != null) {
                            mView.showProductAdditional(searchProductAdditional);
                        }
                    }

                    // Errors are ignored entirely, with no super.onError and no view callback, so
                    // on failure the view keeps whatever it showed before.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
}
