/*
 * Shows every product of one shop as a paged grid two items wide. It fills in the shop-detail list
 * with a product presenter and an adapter for MainProduct items, and newInstance stores the shop
 * id through withShopId. The grid is set on the recycler view after the base class has assigned
 * its views.
 */
package com.sylarel.international.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.sylarel.international.adapter.ShopDetailMainProductAdapter;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.model.response.MainProductResponse;
import com.sylarel.international.presenter.ShopDetailProductPresenter;

/**
 * 店铺详情 all products page: every product of the shop in a 2-column grid with paging.
 */
public class ShopDetailProductFragment extends ShopDetailListFragment<MainProductResponse.MainProduct, ShopDetailProductPresenter> {

    /**
     * This is the way to create the page, because the shop id only reaches the page through the
     * arguments that withShopId sets.
     */
    public static ShopDetailProductFragment newInstance(String shopId) {
        return withShopId(new ShopDetailProductFragment(), shopId);
    }

    @Override
    protected ShopDetailProductPresenter initPresenter() {
        return new ShopDetailProductPresenter();
    }

    @Override
    protected QuickRecyclerAdapter<MainProductResponse.MainProduct> createAdapter() {
        return new ShopDetailMainProductAdapter(mContext);
    }

    @Override
    protected void assignViews(View view) {
        // The super call has to come first, because mRecyclerView is used on the next line.
        super.assignViews(view);
        // Two columns in the default vertical orientation, so items fill each row left to right,
        // two to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }
}
