/*
 * Presenter for the foreign-trade order detail screen: each public method builds a parameter map,
 * wraps it with ParamsManager.composeParams under an API name, sends it through an ApiService call
 * (or the OSS helper for images), and hands the subscription to addSubscribe. Responses pass
 * through HttpResultFunc and the IO scheduler transform before reaching a BaseSubscriber. The
 * detail load and image upload report back to the view directly. The order actions instead post a
 * RefreshOrderInfoEvent on the default EventBus so listeners reload the order. Every method that
 * shows a progress dialog hides it again in onCompleted or onError.
 */
package com.sylarel.international.presenter;

import com.google.gson.Gson;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.OSSHelper;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.http.UploadFileType;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.ImageInfo;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.SaleOrderDetail;
import com.sylarel.international.base.model.response.SendOrderBean;
import com.sylarel.international.foreign_trade.activity.TradeOrderDetailActivity;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TradeOrderDetailPresenter extends BasePresenter<TradeOrderDetailContract.View> implements TradeOrderDetailContract.Presenter {
    /**
     * Service proxy fetched once in the constructor; payConfirmOrder, submitOrder and submitSettle
     * do not use it and fetch their own instance on each call.
     */
    private ApiService mApiService;

    public TradeOrderDetailPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getOrderDetail(String billNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        // composeParams takes the API name plus the business fields and returns the map that is
        // actually sent, so the reassignment matters; this call passes no version argument, unlike
        // most calls in this class.
        params = ParamsManager.composeParams("mtop.bill.foreign.order.detail", params);
        // No progress dialog is shown for this load; the view learns of success through
        // showOrderDetail and of failure through getOrderDetailFailed.
        addSubscribe(mApiService.getSaleOrderDetail(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.<SaleOrderDetail>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SaleOrderDetail>() {
                    @Override
                    public void onNext(SaleOrderDetail saleOrderDetail) {
                        mView.showOrderDetail(saleOrderDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the shared BaseSubscriber error handling before the
                        // screen-specific failure callback.
                        super.onError(e);
                        mView.getOrderDetailFailed();
                    }
                })
        );
    }

    @Override
    public void sendOrder(String saleOrderNo, String mobile) {
        // The dialog shown here is hidden in either onCompleted or onError, and a subscriber
        // receives only one of those terminal events.
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("saleOrderNo", saleOrderNo);
        params.put("mobile", mobile);
        params = ParamsManager.composeParams("mtop.bill.foreign.seller.saleOrder.send", params, "1.0");
        addSubscribe(mApiService.sendOrder(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.<SendOrderBean>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SendOrderBean>() {
                    @Override
                    public void onNext(SendOrderBean value) {
                        // A result of 1 yields the delivered message; any other value, such as 0,
                        // yields the not-registered message, and both go through updateMemoSuccess
                        // with true.
                        if (value.result == 1) {
                            mView.updateMemoSuccess("已成功发送至客户联系电话绑定的义采宝账号，耐心等待客户确认", true);
                        } else {
                            mView.updateMemoSuccess("该客户联系电话未注册义采宝账号", true);
                        }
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
    public void closeOrder(String bizOrderId, String memo) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // roleType is the code of the account type active in AccountManager at call time, so the
        // same request carries whichever role is signed in.
        params.put("roleType", AccountManager.getInstance().getCurrentAccountType().getCode());
        params.put("bizOrderId", bizOrderId);
        params.put("reason", memo);
        params = ParamsManager.composeParams("mtop.deal.common.closeOrder", params);
        addSubscribe(mApiService.closeOrder(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // On success the view is not called; posting RefreshOrderInfoEvent lets
                        // whatever subscribes to it reload the order data.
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
    public void refundAndCloseOrder(String bizOrderId, String memo) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("bizOrderId", bizOrderId);
        params.put("reason", memo);
        // Shares the closeOrder service method with closeOrder above; the two requests differ in
        // the API name and in that no roleType is sent here.
        params = ParamsManager.composeParams("mtop.deal.seller.refundAndClose", params);
        addSubscribe(mApiService.closeOrder(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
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
    public void payConfirmOrder(String billNo) {
        mView.showProgressDialog();
        // A new ApiService is fetched here rather than using mApiService; in this chain the
        // schedulers transform is applied before flatMap, the reverse of the chains above.
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        Map<String, Object> reqParams = ParamsManager.composeParams("mtop.bill.foreign.buyer.confirm", params, "1.0");
        addSubscribe(apiService.payConfirmOrder(reqParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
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
    public void submitOrder(String billNo) {
        mView.showProgressDialog();
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        Map<String, Object> reqParams = ParamsManager.composeParams("mtop.bill.foreign.seller.finish", params, "1.0");
        // Reuses the payConfirmOrder service method; the seller finish API name given to
        // composeParams is what makes this a different request from payConfirmOrder.
        addSubscribe(apiService.payConfirmOrder(reqParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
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
    public void confirmOrder(String billNo) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        params = ParamsManager.composeParams("mtop.bill.foreign.buyer.confirmBill", params, "1.0");
        // Sent through the confirmOrder service method under the confirmBill API name, whereas
        // payConfirmOrder uses the confirm API name and its own service method.
        addSubscribe(mApiService.confirmOrder(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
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
    public void submitSettle(String billNo, TradeOrderDetailActivity.PiceInfo piceInfo, int type) {
        mView.showProgressDialog();
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        // type is sent as a plain int next to billNo.
        params.put("type", type);
        // piceInfo is serialized with a new Gson instance into one JSON string under info, so its
        // Java field names become the JSON keys the server receives.
        params.put("info", new Gson().toJson(piceInfo));
        Map<String, Object> reqParams = ParamsManager.composeParams("mtop.bill.foreign.upload.document", params, "1.0");
        // Goes through the allocationStore service method; the upload.document API name passed
        // above selects the operation.
        addSubscribe(apiService.allocationStore(reqParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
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
    public void uploadImages(List<String> paths, final int source) {
        // uploadMultiFiles takes a String array, so the paths are copied into one in list order.
        String[] localFiles = paths.toArray(new String[paths.size()]);
        mView.showProgressDialog("图片上传中");
        // Every file in this batch is uploaded under the BILLS file type.
        UploadFileType uploadFileType = UploadFileType.BILLS;
        addSubscribe(OSSHelper.getInstance()
                .uploadMultiFiles(localFiles, uploadFileType)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<ImageInfo>>() {
                    @Override
                    public void onNext(List<ImageInfo> imageInfos) {
                        // Each uploaded ImageInfo becomes a Picture with its URL, width and
                        // height, in the order the upload observable emits them.
                        List<Picture> picList = new ArrayList<>();
                        for (ImageInfo imageInfo : imageInfos) {
                            Picture picture = new Picture(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight());
                            picList.add(picture);
                        }
                        // source is passed back unchanged so the view can tell which request the
                        // pictures answer.
                        mView.uploadImagesSuccess(picList, source);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Hides the upload dialog on failure; the view gets no failure callback
                        // from this method.
                        mView.dismissProgressDialog();
                    }
                })
        );
    }
}
