package com.sylarel.international.presenter;

import com.google.gson.JsonObject;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.GsonUtils;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.model.request.SearchStoreRequest;
import com.sylarel.international.model.response.SearchStoreResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the search results' stores tab: pages of shops for the keyword, sort and filters,
 * the filter conditions and the buyer's dedicated customer service (these two from
 * SearchResultTabPresenter).
 * SearchResultStoreAdapter shows its buying-request advert in place of the row at position 20 and
 * 41, or of the last row of a list of at most 20; an empty item is put in those places so that no
 * shop is hidden behind the advert.
 */
public class SearchResultStorePresenter extends SearchResultTabPresenter<SearchResultStoreContract.View> implements SearchResultStoreContract.Presenter {
    public static final int PAGE_SIZE = 20;
    private static final int ADV_POSITION_FIRST = 20;
    private static final int ADV_POSITION_SECOND = 41;
    private int mPageNo = 1;
    /**
     * Rows in the list so far, advert items included.
     */
    private int mRowCount = 0;

    @Override
    public void getResultStoreList(final boolean refresh, SearchStoreRequest request) {
        if (refresh) {
            mView.showLoadingView();
        }
        JsonObject body = GsonUtils.getGson().toJsonTree(request).getAsJsonObject();
        final int pageNo = refresh ? 1 : mPageNo + 1;
        body.addProperty("pageNo", pageNo);
        body.addProperty("pageSize", PAGE_SIZE);
        Map<String, Object> map = ParamsManager.composeParams("mtop.search.app.shop.buyer.search", body);
        addSubscribe(mApiService.getResultStore(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<SearchStoreResponse>())
                .subscribe(new BaseSubscriber<SearchStoreResponse>() {
                    @Override
                    public void onNext(SearchStoreResponse response) {
                        List<SearchStoreResponse.Shops> shops = response == null || response.getShops() == null
                                ? new ArrayList<SearchStoreResponse.Shops>() : response.getShops();
                        mView.showSearchResult();
                        mPageNo = pageNo;
                        boolean hasMore = shops.size() >= PAGE_SIZE;
                        if (refresh) {
                            mRowCount = 0;
                            if (shops.isEmpty()) {
                                mView.setHasMoreItems(false);
                                mView.showEmptyView();
                                return;
                            }
                            mView.replaceData(withAdvertRows(shops, !hasMore));
                        } else {
                            mView.addData(withAdvertRows(shops, !hasMore));
                        }
                        mView.setHasMoreItems(hasMore);
                        if (!hasMore) {
                            mView.showRecyclerViewFoot();
                        }
                        if (!refresh && !AccountManager.getInstance().isLogin()) {
                            mView.showStorePage(pageNo);
                        }
                    }

                    // showSearchResult stops the refresh indicator; BaseListFragment's
                    // onRefreshComplete would show this tab's empty view over the rows.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showSearchResult();
                        mView.showErrorView();
                    }
                }));
    }

    /**
     * The page's shops with an empty item at each advert position; after the last page of a list of
     * at most 20 rows one more empty item takes the advert.
     */
    private List<SearchStoreResponse.Shops> withAdvertRows(List<SearchStoreResponse.Shops> shops, boolean lastPage) {
        List<SearchStoreResponse.Shops> rows = new ArrayList<>();
        for (SearchStoreResponse.Shops shop : shops) {
            if (mRowCount == ADV_POSITION_FIRST || mRowCount == ADV_POSITION_SECOND) {
                rows.add(new SearchStoreResponse.Shops());
                mRowCount++;
            }
            rows.add(shop);
            mRowCount++;
        }
        if (lastPage && mRowCount > 0 && mRowCount < ADV_POSITION_FIRST) {
            rows.add(new SearchStoreResponse.Shops());
            mRowCount++;
        }
        return rows;
    }
}
