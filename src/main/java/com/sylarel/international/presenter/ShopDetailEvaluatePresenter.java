/*
 * Supplies the evaluation list's request and row extraction to ShopDetailListPresenter, which
 * handles paging and the view.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.model.response.HttpResult;
import com.sylarel.international.base.model.response.PageData;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouListResponse;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Buyers' evaluations of a shop, 20 a page ("mtop.shop.store.evaluate.list").
 */
public class ShopDetailEvaluatePresenter extends ShopDetailListPresenter<PageData<ShopDetailEvaluaQiugouListResponse>> {

    @Override
    protected Observable<HttpResult<PageData<ShopDetailEvaluaQiugouListResponse>>> request(Map<String, Object> map) {
        // The map arrives from getList holding shopId, pageNo and pageSize, and is wrapped under
        // the evaluation method name.
        return mApiService.getEvaluateQiugouListInShopDetail(ParamsManager.composeParams("mtop.shop.store.evaluate.list", map));
    }

    @Override
    protected List<?> rowsOf(PageData<ShopDetailEvaluaQiugouListResponse> page) {
        // A null list counts as an empty page in the base class.
        return page.getList();
    }
}
