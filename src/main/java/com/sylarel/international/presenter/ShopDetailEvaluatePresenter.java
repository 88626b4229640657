package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.PageData;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buyers' evaluations of a shop, 20 a page ("mtop.shop.store.evaluate.list").
 */
public class ShopDetailEvaluatePresenter extends BasePresenter<ShopDetailListContract.View> implements ShopDetailListContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private int mPageNo = 1;
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getList(final boolean isRefresh, String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("pageNo", isRefresh ? 1 : mPageNo + 1);
        map.put("pageSize", PAGE_SIZE);
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.evaluate.list", map);
        addSubscribe(mApiService.getEvaluateQiugouListInShopDetail(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<ShopDetailEvaluaQiugouListResponse>>())
                .subscribe(new BaseSubscriber<PageData<ShopDetailEvaluaQiugouListResponse>>() {
                    @Override
                    public void onNext(PageData<ShopDetailEvaluaQiugouListResponse> page) {
                        List<ShopDetailEvaluaQiugouListResponse> list = page == null ? null : page.getList();
                        int size = list == null ? 0 : list.size();
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(list);
                        } else if (size > 0) {
                            mPageNo++;
                            mView.addData(list);
                        }
                        mView.setHasMoreItems(size >= PAGE_SIZE);
                    }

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
