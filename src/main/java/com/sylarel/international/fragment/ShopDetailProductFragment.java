package com.sylarel.international.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.adapter.ShopDetailMainProductAdapter;
import com.sylarel.international.base.BaseListFragment;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.model.response.MainProductResponse;
import com.sylarel.international.presenter.ShopDetailListContract;
import com.sylarel.international.presenter.ShopDetailProductPresenter;

/**
 * 店铺详情 all products page: every product of the shop in a 2-column grid with paging.
 */
public class ShopDetailProductFragment extends BaseListFragment<MainProductResponse.MainProduct, ShopDetailProductPresenter> implements ShopDetailListContract.View {
    private static final String EXTRA_SHOP_ID = "shopId";
    private String mShopId;

    public static ShopDetailProductFragment newInstance(String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SHOP_ID, shopId);
        ShopDetailProductFragment fragment = new ShopDetailProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_detail_list;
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
        super.assignViews(view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mShopId = bundle.getString(EXTRA_SHOP_ID, "");
    }

    @Override
    protected void doAction() {
        showLoadingView();
        requestData(true);
    }

    @Override
    protected void requestData(boolean isRefresh) {
        mPresenter.getList(isRefresh, mShopId);
    }
}
