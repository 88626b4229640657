/*
 * Lists every purchaser channel in a two-column grid with 10dp transparent gaps between cells.
 * Paging, refresh and list state come from BaseListActivity, and this class supplies the layout,
 * the presenter, the adapter and the request. The first load and every later request call the same
 * presenter method, getAllChanal, to fetch the whole list.
 */
package com.sylarel.international.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import cn.sylarel.android.utils.ScreenUtils;

import com.sylarel.international.R;
import com.sylarel.international.adapter.PurchaserHomeChanalAdapter;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.widgets.BaseListActivity;
import com.sylarel.international.base.widgets.DividerGridItemDecoration;
import com.sylarel.international.model.response.PurchaserChanalResponse;
import com.sylarel.international.presenter.PurchaserHomeChanalContract;
import com.sylarel.international.presenter.PurchaserHomeChanalPresenter;

public class PurchaserHomeChanalActivity extends BaseListActivity<PurchaserChanalResponse.ChanalInfo, PurchaserHomeChanalPresenter>
        implements PurchaserHomeChanalContract.View {

    public static void start(Context context) {
        Intent intent = new Intent(context, PurchaserHomeChanalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchaser_home_chanal;
    }

    @Override
    protected PurchaserHomeChanalPresenter initPresenter() {
        return new PurchaserHomeChanalPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        // The superclass call has to run first, because it supplies mRecyclerView that the lines
        // below configure.
        super.assignViews();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2,
                GridLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.requestFocus();
        DividerGridItemDecoration.Builder builder = new DividerGridItemDecoration.Builder(mActivity);
        // The decoration draws in transparent colour, so it only adds space: 10dp, converted to
        // pixels for this screen, between grid cells.
        builder.color(R.color.transparent).size((int) ScreenUtils.dpToPx(10));
        mRecyclerView.addItemDecoration(builder.build());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected QuickRecyclerAdapter<PurchaserChanalResponse.ChanalInfo> createAdapter() {
        // The adapter's item type must match the ChanalInfo type parameter declared on the class.
        return new PurchaserHomeChanalAdapter(mContext);
    }

    @Override
    protected void doAction() {
        mPresenter.getAllChanal();
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // isRefresh is not read, so both a refresh and any later request fetch the whole channel
        // list again.
        mPresenter.getAllChanal();
    }
}
