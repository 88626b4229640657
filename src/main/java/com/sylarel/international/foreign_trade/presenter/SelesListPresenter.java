/*
 * Loads a paged sale-bill list for the attached view and sends close or refund-and-close requests
 * for single orders. Each call builds a parameter map, wraps it with ParamsManager.composeParams
 * under an API name, sends it through one shared ApiService, and reports the outcome to mView.
 * Paging state lives in mPageNo, which moves only when a list response arrives, and mStatus, which
 * setStatus must set before requestData if a status filter is wanted. Close calls do not reload
 * the list themselves; they post RefreshOrderInfoEvent on the default EventBus.
 */
package com.sylarel.international.foreign_trade.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.foreign_trade.model.SalesSlipData;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelesListPresenter extends BasePresenter<SelesListContract.View>
        implements SelesListContract.Presenter {
    /**
     * Last page successfully loaded; reset to 1 by every successful refresh and incremented by
     * every successful load-more.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    private int mStatus;
    private boolean mIsRefresh = false;
    private ApiService mApiService;

    public SelesListPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * Takes effect on the next requestData call; an in-flight request keeps the status it was
     * built with.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public void requestData(boolean isRefresh) {
        // The response below reads the argument, not this field, so an overlapping call does not
        // change how an earlier response is handled.
        this.mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        // A status of 0, the default until setStatus is called, leaves the key out of the request
        // entirely.
        if (mStatus != 0) {
            params.put("status", mStatus);
        }
        // Refresh always asks for page 1; load-more asks for the page after mPageNo, e.g. after a
        // refresh mPageNo is 1 so the next load-more sends 2, and on success it becomes 2 so the
        // one after sends 3. A failed load-more leaves mPageNo unchanged, so retrying re-requests
        // the same page.
        params.put("pageNo", mIsRefresh ? 1 : 1 + mPageNo);
        params.put("pageSize", mPageSize);
        Map<String, Object> requestParam = ParamsManager.composeParams("mtop.bill.foreign.buyer.getBillSaleListForBuyer", params, "1.0");
        addSubscribe(mApiService.getBillSaleListForBuyer(requestParam)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<SalesSlipData>())
                .subscribe(new BaseSubscriber<SalesSlipData>() {
                    @Override
                    public void onNext(SalesSlipData data) {
                            // 刷新成功，将page置为第一页
                            if (isRefresh) {
                                // Only a null response shows the empty view; a non-null response
                                // is handed to replaceData with whatever billList it holds.
                                mPageNo = 1;
                                if (data == null) {
                                    mView.showEmptyDataw();
                                    mView.replaceData(new ArrayList<>());
                                } else {
                                    mView.replaceData(data.billList);
                                }
                            } else {
                                // Incremented even when the page is null or empty, so the counter
                                // advances on every successful load-more response.
                                mPageNo++;
                                if (data == null){
                                    mView.addData(new ArrayList<>());
                                } else if (data.billList != null && data.billList.size() > 0) {
                                    mView.addData(data.billList);
                                } else {
                                    mView.addData(new ArrayList<>());
                                }

                            }
                        // Any non-empty page counts as more data, even a short one, e.g. 5 items
                        // with pageSize 20 keeps paging on; the next load-more then returns
                        // nothing and this turns paging off.
                        if (data != null && data.billList != null && data.billList.size() >= 1) {
                            // 如果返回有数据的话，说明还有更多数据
                            mView.setHasMoreItems(true);
                        } else {
                            // 没有数据了
                            mView.setHasMoreItems(false);
                        }
                        mView.showRecyclerViewFoot();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Under the Rx contract onCompleted and onError are mutually exclusive, so
                        // onRefreshComplete is not called from this subscriber when the request
                        // fails; only showErrorView runs then.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                })
        );
    }

    @Override
    public void closeOrder(String saleOrderNo, String reason) {
        // The progress dialog shown here is dismissed on both terminal paths below, success via
        // onCompleted and failure via onError.
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("saleOrderNo", saleOrderNo);
        Map<String, Object> requestParam = ParamsManager.composeParams("mtop.bill.foreign.seller.saleOrder.delete", params, "1.0");
        addSubscribe(mApiService.closeOrder(requestParam)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Other screens listening for RefreshOrderInfoEvent reload themselves;
                        // this presenter does not call requestData here.
                        EventBus.getDefault().post(new RefreshOrderInfoEvent());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                })
        );
    }

    @Override
    public void refundAndCloseOrder(String bizOrderId, String reason) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("bizOrderId", bizOrderId);
        params.put("reason", reason);
        // Uses the composeParams overload without a version argument, unlike the other requests in
        // this class, and sends through mApiService.closeOrder with bizOrderId and reason as
        // parameters.
        Map<String, Object> requestParam = ParamsManager.composeParams("mtop.deal.seller.refundAndClose", params);
        addSubscribe(mApiService.closeOrder(requestParam)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Same refresh signal as closeOrder, so listeners cannot tell which kind
                        // of close succeeded.
                        EventBus.getDefault().post(new RefreshOrderInfoEvent());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                })
        );
    }


}
