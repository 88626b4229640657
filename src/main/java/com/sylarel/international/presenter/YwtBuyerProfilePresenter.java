/*
 * Serves the buyer profile screens with four independent requests: reading the profile, listing
 * purchasing categories, saving a BuyerProfileRequest and uploading local image files. The first
 * three go through composeParams, the IO schedulers and HttpResultFunc on the shared mApiService.
 * The upload goes through OSSHelper instead, with no HttpResultFunc step. Only saving and
 * uploading show a progress dialog, and each closes it in both onNext and onError.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.OSSHelper;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.Category;
import com.sylarel.international.model.request.BuyerProfileRequest;
import com.sylarel.international.model.response.BuyerProfileBen;

import java.util.HashMap;
import java.util.List;

/**
 * Buyer profile: reads it, saves the whole profile after each edit, lists the purchasing
 * categories and uploads the avatar or passport photo.
 */
public class YwtBuyerProfilePresenter extends BasePresenter<YwtBuyerProfileContract.View> implements YwtBuyerProfileContract.Presenter {
    public static final String API_BUYER_PROFILE = "mtop.user.i18n.getBuyerProfile";
    public static final String API_BUYER_PROFILE_MODIFY = "mtop.user.i18n.buyerProfileModify";
    public static final String API_PURCHASING_CATEGORY = "mtop.cat.i18n.getPurchasingCategory";
    /**
     * Set in the constructor and reused by the three API requests; uploads do not use it.
     */
    private ApiService mApiService;

    public YwtBuyerProfilePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getBuyerProfile() {
        // Sends only the method name with an empty map. The profile goes to the view as received,
        // and a failure is left to BaseSubscriber's onError.
        addSubscribe(mApiService.getBuyerProfile(ParamsManager.composeParams(API_BUYER_PROFILE, new HashMap<String, Object>()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<BuyerProfileBen>())
                .subscribe(new BaseSubscriber<BuyerProfileBen>() {
                    @Override
                    public void onNext(BuyerProfileBen buyerProfileBen) {
                        mView.showBuyerProfile(buyerProfileBen);
                    }
                }));
    }

    @Override
    public void getPurchasingCategory() {
        // The purchasing categories come from getSystemCategory under API_PURCHASING_CATEGORY; as
        // with the profile, only success reaches the view.
        addSubscribe(mApiService.getSystemCategory(ParamsManager.composeParams(API_PURCHASING_CATEGORY, new HashMap<String, Object>()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<Category>>())
                .subscribe(new BaseSubscriber<List<Category>>() {
                    @Override
                    public void onNext(List<Category> categories) {
                        mView.showCategory(categories);
                    }
                }));
    }

    @Override
    public void buyerProfileModify(BuyerProfileRequest request) {
        // Opened before the request; onNext closes it before showSuccess, and onError closes it
        // after BaseSubscriber's handling.
        mView.showProgressDialog();
        // The request bean is wrapped as a whole, and the answer's data is typed as Object because
        // only its arrival is used.
        addSubscribe(mApiService.buyerProfileModify(ParamsManager.composeParams(API_BUYER_PROFILE_MODIFY, request))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.dismissProgressDialog();
                        mView.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this, the dialog from buyerProfileModify would stay open after a
                        // failed save.
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * Uploads the files in order; requestCode goes back unchanged so the view knows which picture
     * it was.
     */
    @Override
    public void uploadImages(List<String> localPaths, final int requestCode, String loadingText) {
        // Unlike the save, this dialog shows the caller's loadingText.
        mView.showProgressDialog(loadingText);
        addSubscribe(OSSHelper.getInstance()
                .uploadPictures(localPaths)
                .compose(SchedulersCompat.<List<Picture>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<Picture>>() {
                    @Override
                    public void onNext(List<Picture> pictures) {
                        mView.dismissProgressDialog();
                        mView.uploadImagesSuccess(pictures, requestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed upload closes the dialog but does not call uploadImagesSuccess,
                        // so the view gets no pictures.
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
