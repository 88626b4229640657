/*
 * Fetches a product's share QR-code data for the poster screen and saves the rendered poster view
 * as a JPEG named after the product id. savePoster runs a small Rx chain that first captures the
 * view as a bitmap. It then writes the file and registers it with the gallery on an IO thread, and
 * reports to the callback on the main thread. The progress dialog shown at the start is dismissed
 * on completion or on error, and any failure reaches the callback as false.
 */
package com.sylarel.international.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.sylarel.international.activity.ProductPosterActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.FileManager;
import com.sylarel.international.model.response.ProductPosterQRResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProductPosterPresenter extends BasePresenter<ProductPosterContract.View> implements ProductPosterContract.Presenter {
    private ApiService mApiService;

    public ProductPosterPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getQRCodeUrl(String productId) {
        Map<String, Object> params = new HashMap<>();
        // The product id is sent as the string it was given, without conversion.
        params.put("prodId", productId);
        Map<String, Object> map = ParamsManager.composeParams("mtop.shop.prod.share.qrCode", params);
        addSubscribe(mApiService.getProductPosterQRUrl(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<ProductPosterQRResponse>() {
                    @Override
                    public void onNext(ProductPosterQRResponse response) {
                        // A null response produces no view callback. An error is shown as a toast
                        // by BaseSubscriber.
                        if (response != null) {
                            mView.showQRCode(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void savePoster(final Context context, View view, final String productId, final ProductPosterActivity.SaveSuccessCallback callback) {
        mView.showProgressDialog();
        // Observable.just emits on the subscribing thread, so the capture happens during this
        // subscribe call.
        addSubscribe(Observable.just(view)
                .map(new Func1<View, Bitmap>() {
                    @Override
                    public Bitmap call(View view) {
                        view.setDrawingCacheEnabled(true);
                        // The drawing cache is enabled only around the capture. A view with no
                        // drawing cache here gives null, which makes createBitmap throw and sends
                        // the chain to onError.
                        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
                        view.setDrawingCacheEnabled(false);
                        return bitmap;
                    }
                })
                // The view is captured above on the calling (main) thread; only the file work
                // runs on the IO thread.
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        try {
                            // The file is the product id plus .jpg in the download directory, so
                            // saving the same product again replaces the earlier file.
                            File file = new File(FileManager.getInstance().getDownloadDir(), productId + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                            boolean result;
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                // Quality 100 is the JPEG maximum. The bitmap is recycled right
                                // after compressing, and try-with-resources closes the stream even
                                // if compress throws.
                                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                bitmap.recycle();
                                out.flush();
                            }

                            // Only a successful compress is inserted into MediaStore and announced
                            // with a media-scanner broadcast; a failed compress falls through to
                            // return false.
                            if (result) {
                                //to system Gallery
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                                return true;
                            }
                        } catch (Exception e) {
                            // Exceptions from the file or gallery work are logged and turned into
                            // false, so they reach onNext rather than onError.
                            Log.d("ProductPosterPresenter", "savePoster error");
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean saveSuccess) {
                        if (saveSuccess) {
                            callback.onSuccess(true);
                        } else {
                            callback.onSuccess(false);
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
                        // Failures before the IO step, such as in the bitmap capture, arrive here
                        // and are reported as false after the dialog closes.
                        callback.onSuccess(false);
                    }
                }));
    }
}
