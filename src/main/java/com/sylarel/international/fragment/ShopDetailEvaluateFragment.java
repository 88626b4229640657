/*
 * Plugs the evaluation list into ShopDetailListFragment. It supplies the presenter that loads
 * ShopDetailEvaluaQiugouListResponse items and the adapter that shows them. newInstance builds the
 * fragment through withShopId.
 */
package com.sylarel.international.fragment;

import com.sylarel.international.adapter.ShopDetailEvaluateQiugouAdapter;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouListResponse;
import com.sylarel.international.presenter.ShopDetailEvaluatePresenter;

/**
 * 店铺详情 evaluations page: buyers' evaluations of the shop with paging.
 */
public class ShopDetailEvaluateFragment extends ShopDetailListFragment<ShopDetailEvaluaQiugouListResponse, ShopDetailEvaluatePresenter> {

    public static ShopDetailEvaluateFragment newInstance(String shopId) {
        // Creates the fragment here rather than through the constructor, so the shop id is
        // attached by withShopId.
        return withShopId(new ShopDetailEvaluateFragment(), shopId);
    }

    @Override
    protected ShopDetailEvaluatePresenter initPresenter() {
        return new ShopDetailEvaluatePresenter();
    }

    @Override
    protected QuickRecyclerAdapter<ShopDetailEvaluaQiugouListResponse> createAdapter() {
        // The adapter is built with mContext from the base fragment, so it is created only once
        // that field is set.
        return new ShopDetailEvaluateQiugouAdapter(mContext);
    }
}
