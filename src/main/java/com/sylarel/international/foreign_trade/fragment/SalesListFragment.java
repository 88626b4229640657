/*
 * Shows a paged list of sales slips for one status tab, driven by a presenter, with an adapter
 * whose rows call back here to close an order or to refund and close it. The status comes from the
 * arguments and is handed to the presenter in getExtras. initData fetches only when the adapter
 * has no data yet. Reloads happen on pull-to-refresh, which also posts its own EventBus event, and
 * on order-status and tab-change events. Closing asks for confirmation first, while
 * refund-and-close collects a reason through CloseOrderFragment.
 */
package com.sylarel.international.foreign_trade.fragment;

import android.app.AlertDialog;
import android.os.Bundle;

import com.sylarel.international.base.BaseLazyFragment;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.foreign_trade.adapter.PurchaseSalesrOrderAdapter;
import com.sylarel.international.foreign_trade.model.SalesSlipData;
import com.sylarel.international.foreign_trade.model.event.EmptyNotificationEvent;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoEvent;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoFromPullRefreshEvent;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoFromTabEvent;
import com.sylarel.international.foreign_trade.presenter.SelesListContract;
import com.sylarel.international.foreign_trade.presenter.SelesListPresenter;
import com.sylarel.international.foreign_trade.widgets.OnCloseOrderListener;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalesListFragment extends BaseLazyFragment<SalesSlipData, SelesListPresenter> implements SelesListContract.View, OnCloseOrderListener {

    /**
     * Bundle key under which newInstance stores the status and getExtras reads it back.
     */
    private static final String KEY_STATUS = "KEY_STATUS";

    public static SalesListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        SalesListFragment fragment = new SalesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds -101 until getExtras runs. After that it holds the argument value, or 0 if the key is
     * missing, since Bundle.getInt defaults to 0.
     */
    private int status = -101;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // Skipping the fetch when the adapter already has rows avoids reloading the list every
        // time the page is shown again.
        if (mAdapter.isEmpty()) {
            mPresenter.requestData(true);
        }
    }

    @Override
    protected QuickRecyclerHeadFootAdapter createAdapter() {
        return new PurchaseSalesrOrderAdapter(getActivity(), this);
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // Only a refresh posts the pull-refresh event; loading a further page goes straight to the
        // presenter.
        if (isRefresh) {
            EventBus.getDefault().post(new RefreshOrderInfoFromPullRefreshEvent());
        }
        mPresenter.requestData(isRefresh);
    }

    @Override
    protected SelesListPresenter initPresenter() {
        return new SelesListPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {
        status = extras.getInt(KEY_STATUS);
        // Passes the tab's status on so later requests fetch this tab's orders.
        mPresenter.setStatus(status);
    }

    @Override
    protected void doAction() {
        mLoadingLayout.setEmptyText("您还没有相关订单");
    }

    @Override
    public void onCloseOrderClick(String saleOrderSn) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确实删除该销售单")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("确认", (dialog, which) -> {
                    mPresenter.closeOrder(saleOrderSn, "");
                    dialog.dismiss();
                })
                .create().show();
    }

    @Override
    public void onRefundAndCloseClick(String orderSN) {
        // The refund request is sent only when the dialog's confirm is pressed; cancelling sends
        // nothing. Using the child fragment manager ties the dialog to this fragment.
        CloseOrderFragment fragment = CloseOrderFragment.newInstance();
        fragment.setOnCloseOrderClickListener(new CloseOrderFragment.OnCloseOrderClickListener() {
            @Override
            public void onCloseOrderClick(String reason) {
                mPresenter.refundAndCloseOrder(orderSN, reason);
            }
        });
        fragment.show(getChildFragmentManager(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(RefreshOrderInfoEvent event) {
        // Only the page currently visible to the user refetches on a status change, so hidden tabs
        // do not all reload at once.
        if (getUserVisibleHint()) {
            Logger.e("接受到订单状态发生改变，当前页面可见");
            mPresenter.requestData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelectChanged(RefreshOrderInfoFromTabEvent fromTabEvent) {
        // Unlike the status-change handler, this reloads whether or not the page is visible.
        mPresenter.requestData(true);
    }

    @Override
    public void showEmptyDataw() {
        // Only the tab created with status 0 posts the empty notification; empty results on other
        // tabs post nothing.
        if (status == 0) {
            EventBus.getDefault().post(new EmptyNotificationEvent());
        }
    }

    @Override
    public void showRecyclerViewFoot() {
        ((QuickRecyclerHeadFootAdapter) mAdapter).showFootView(true);
    }

}
