/*
 * Backs the send-inquiry form with three independent calls that share only the API service:
 * starting data by product id, the photo upload through OSSHelper, and the send. The upload and
 * the send each keep a progress dialog open until they end. Only successes reach the view's own
 * callbacks; failures get the inherited error handling and a dismissed dialog.
 */
package com.sylarel.international.presenter.inquiry;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.OSSHelper;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.model.request.SendInquiryRequest;
import com.sylarel.international.model.response.inquiry.InitInquiryInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发询价: loads the product, shop and the buyer's contact for the form, uploads the requirement
 * photos and sends the inquiry.
 */
public class SendInquiryPresenter extends BasePresenter<SendInquiryContract.View> implements SendInquiryContract.Presenter {
    public static final String API_INIT_INQUIRY_INFO = "mtop.inquiry.foreign.getInitInfo";
    public static final String API_SEND_INQUIRY = "mtop.inquiry.foreign.send";
    private ApiService mApiService;

    public SendInquiryPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getInitInquiryInfo(String prodId) {
        Map<String, Object> params = new HashMap<>();
        // The product id is the only parameter; a null InitInquiryInfo makes no view call, and
        // errors get only the inherited handling.
        params.put("prodId", prodId);
        addSubscribe(mApiService.getInitInquiryInfo(ParamsManager.composeParams(API_INIT_INQUIRY_INFO, params))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<InitInquiryInfo>())
                .subscribe(new BaseSubscriber<InitInquiryInfo>() {
                    @Override
                    public void onNext(InitInquiryInfo info) {
                        if (info != null) {
                            mView.showInitInquiryInfo(info);
                        }
                    }
                }));
    }

    @Override
    public void sendForeignInquiry(SendInquiryRequest request) {
        // Shown before subscribing; both terminal paths below dismiss it.
        mView.showProgressDialog();
        addSubscribe(mApiService.sendForeignInquiry(ParamsManager.composeParams(API_SEND_INQUIRY, request))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.dismissProgressDialog();
                        mView.sendForeignInquirySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets no failure callback, only a dismissed dialog after the
                        // inherited handling, so sendForeignInquirySuccess is the only signal that
                        // an inquiry was sent.
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void uploadImages(List<String> localPaths) {
        // A null or empty path list returns at once, with no dialog, no upload and no callback.
        if (localPaths == null || localPaths.isEmpty()) {
            return;
        }
        mView.showProgressDialog();
        // OSSHelper's observable yields the List<Picture> directly, so there is no HttpResultFunc
        // unwrapping; the explicit type argument keeps compose typed to that list.
        addSubscribe(OSSHelper.getInstance()
                .uploadPictures(localPaths)
                .compose(SchedulersCompat.<List<Picture>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<Picture>>() {
                    @Override
                    public void onNext(List<Picture> pictures) {
                        mView.dismissProgressDialog();
                        mView.uploadImageSuccess(pictures);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is dismissed after the inherited handling, and no
                        // pictures are reported to the view.
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
