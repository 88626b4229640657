/*
 * Supplies the shop product list's request and rows to ShopDetailListPresenter, which does the
 * paging.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.model.response.HttpResult;
import com.sylarel.international.model.response.MainProductResponse;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * All products of a shop, 20 a page (the main-products search without the main-product filter).
 */
public class ShopDetailProductPresenter extends ShopDetailListPresenter<MainProductResponse> {

    @Override
    protected Observable<HttpResult<MainProductResponse>> request(Map<String, Object> map) {
        // Both values are written into the map getList built, beside shopId, pageNo and pageSize,
        // before it is wrapped.
        map.put("sortType", 0);
        map.put("onlyMainProd", 0);
        return mApiService.getMainProductInShopDetail(ParamsManager.composeParams("mtop.search.app.product.inshop.buyer.search", map));
    }

    @Override
    protected List<?> rowsOf(MainProductResponse response) {
        // Called only for a non-null answer; null products count as an empty page.
        return response.getProducts();
    }
}
