/*
 * Pages through a shop's list twenty rows at a time. getList builds shopId, pageNo and pageSize,
 * and the subclass's request sends them. rowsOf then picks the rows out of a non-null answer, and
 * the view gets them replaced or appended, along with whether more may follow. mPageNo is the only
 * state kept between calls.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * One of a shop's paged lists, 20 a page: the request carries shopId, pageNo and pageSize; a
 * subclass sends it and picks the rows out of the answer (ShopDetailProductPresenter,
 * ShopDetailEvaluatePresenter).
 */
public abstract class ShopDetailListPresenter<R> extends BasePresenter<ShopDetailListContract.View> implements ShopDetailListContract.Presenter {
    private static final int PAGE_SIZE = 20;
    /**
     * Page last shown; a load-more that brings rows advances it, and a refresh resets it to 1.
     */
    private int mPageNo = 1;
    protected ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    /**
     * Sends the request for a page with these parameters.
     */
    protected abstract Observable<HttpResult<R>> request(Map<String, Object> map);

    /**
     * The rows of an answer, or null.
     */
    protected abstract List<?> rowsOf(R response);

    @Override
    public void getList(final boolean isRefresh, String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        // With mPageNo at 2, a load-more asks for page 3.
        map.put("pageNo", isRefresh ? 1 : mPageNo + 1);
        map.put("pageSize", PAGE_SIZE);
        addSubscribe(request(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<R>())
                .subscribe(new BaseSubscriber<R>() {
                    @Override
                    public void onNext(R response) {
                        List<?> list = response == null ? null : rowsOf(response);
                        int size = list == null ? 0 : list.size();
                        // A refresh replaces the list even when it is empty or null. An empty
                        // load-more page leaves mPageNo as it is, so the next attempt asks for the
                        // same page.
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(list);
                        } else if (size > 0) {
                            mPageNo++;
                            mView.addData(list);
                        }
                        // 20 rows keep paging on; 13 rows, or none, stop it.
                        mView.setHasMoreItems(size >= PAGE_SIZE);
                    }

                    // Rx calls onCompleted only when no error occurred, so a failed load shows the
                    // error view without onRefreshComplete.
                    @Override
                    public void onCompleted() {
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
