package com.sylarel.international.fragment;

import android.os.Bundle;

import com.sylarel.international.R;
import com.sylarel.international.adapter.ShopDetailEvaluateQiugouAdapter;
import com.sylarel.international.base.BaseListFragment;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouListResponse;
import com.sylarel.international.presenter.ShopDetailEvaluatePresenter;
import com.sylarel.international.presenter.ShopDetailListContract;

/**
 * 店铺详情 evaluations page: buyers' evaluations of the shop with paging.
 */
public class ShopDetailEvaluateFragment extends BaseListFragment<ShopDetailEvaluaQiugouListResponse, ShopDetailEvaluatePresenter> implements ShopDetailListContract.View {
    private static final String EXTRA_SHOP_ID = "shopId";
    private String mShopId;

    public static ShopDetailEvaluateFragment newInstance(String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SHOP_ID, shopId);
        ShopDetailEvaluateFragment fragment = new ShopDetailEvaluateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_detail_list;
    }

    @Override
    protected ShopDetailEvaluatePresenter initPresenter() {
        return new ShopDetailEvaluatePresenter();
    }

    @Override
    protected QuickRecyclerAdapter<ShopDetailEvaluaQiugouListResponse> createAdapter() {
        return new ShopDetailEvaluateQiugouAdapter(mContext);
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
