/*
 * Holds the shop id for a paged shop-detail list and sends it with every page request. A subclass
 * factory stores the id in the arguments through withShopId, getExtras reads it into mShopId, and
 * doAction asks for the first page. Each later call to requestData passes the same id to the
 * presenter, together with whether the list is being refreshed.
 */
package com.sylarel.international.fragment;

import android.os.Bundle;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseListFragment;
import com.sylarel.international.presenter.ShopDetailListContract;
import com.sylarel.international.presenter.ShopDetailListPresenter;

/**
 * 店铺详情 paged list page of one shop, whose id comes in the arguments; subclasses give the
 * presenter and the adapter (ShopDetailProductFragment, ShopDetailEvaluateFragment).
 */
public abstract class ShopDetailListFragment<E, P extends ShopDetailListPresenter<?>> extends BaseListFragment<E, P> implements ShopDetailListContract.View {
    /**
     * Argument key shared by withShopId and getExtras, so the two must keep using this same
     * constant.
     */
    private static final String EXTRA_SHOP_ID = "shopId";
    private String mShopId;

    /**
     * Generic in F so that a subclass factory gets back its own type without a cast. It sets a new
     * argument bundle, which replaces any arguments the fragment already had, so call it on a
     * fresh fragment as the factories do.
     */
    protected static <F extends ShopDetailListFragment<?, ?>> F withShopId(F fragment, String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SHOP_ID, shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_detail_list;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // When the key is missing or holds null, Bundle returns the default, so mShopId is never
        // null and the requests send "" instead.
        mShopId = bundle.getString(EXTRA_SHOP_ID, "");
    }

    @Override
    protected void doAction() {
        // The loading view is shown before the request so that it is visible while the first page
        // is fetched.
        showLoadingView();
        requestData(true);
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // mShopId must already have been read by getExtras, or the request goes out with a null
        // id.
        mPresenter.getList(isRefresh, mShopId);
    }
}
