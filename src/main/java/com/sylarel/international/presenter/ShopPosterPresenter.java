/*
 * Fetches the QR code data for a shop poster and saves the poster to the device's image gallery.
 * getQRCodeUrl follows the usual request pattern and passes a non-null response to showQRCode.
 * savePoster captures a View into a Bitmap and writes it as a JPEG in the app's download directory
 * on the IO scheduler. It then registers the file with MediaStore and the media scanner and
 * reports true or false to the caller's callback on the main thread. The progress dialog opened at
 * the start is closed in either terminal callback.
 */
package com.sylarel.international.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.sylarel.international.activity.ShopPosterActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.FileManager;
import com.sylarel.international.model.response.ShopPosterQRResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopPosterPresenter extends BasePresenter<ShopPosterContract.View> implements ShopPosterContract.Presenter {
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getQRCodeUrl(String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.share.qrCode", map);
        addSubscribe(mApiService.getShopPosterQRUrl(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopPosterQRResponse>())
                .subscribe(new BaseSubscriber<ShopPosterQRResponse>() {

                    @Override
                    public void onNext(ShopPosterQRResponse response) {
                        // A null response is ignored, so the QR code is simply not shown. An error
                        // is shown as a toast by BaseSubscriber.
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
    public void savePoster(final Context context, View v, final String filename, final ShopPosterActivity.SaveSuccessCallback callback) {
        // The dialog is dismissed in onCompleted or onError, one of which ends the chain.
        mView.showProgressDialog();
        // The view is captured on the calling (main) thread; only the file work runs on the IO
        // thread.
        addSubscribe(Observable.just(v).map(new Func1<View, Bitmap>() {
            @Override
            public Bitmap call(View view) {
                // The drawing cache is enabled only for the capture and disabled again right after
                // the bitmap is created from it.
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
                view.setDrawingCacheEnabled(false);
                return bitmap;
            }
        }).observeOn(Schedulers.io()).map(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                try {
                    // The name is the caller's filename plus .jpg. Any existing file of that name
                    // is deleted first, so saving the same name twice replaces the earlier image.
                    File saveFile = new File(FileManager.getInstance().getDownloadDir(), filename + ".jpg");
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }
                    boolean isSave;
                    // try-with-resources closes the stream even when compress or flush throws; the
                    // exception then reaches the outer catch.
                    try (FileOutputStream outputStream = new FileOutputStream(saveFile)) {
                        isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        // The bitmap is not used after compress, so it is recycled inside the
                        // stream block.
                        bitmap.recycle();
                        outputStream.flush();
                    }
                    // When compress reports false, the method falls through to return false
                    // without touching the gallery.
                    if (isSave) {
                        String path = saveFile.getAbsolutePath();
                        File file = new File(path);
                        // The file is added to MediaStore and then announced to the media scanner
                        // so it shows up in the gallery.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile.getPath()))));
                        return true;
                    }
                } catch (Exception e) {
                    Log.d("ProductPosterPresenter", "savePoster error");
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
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

                    // Errors reaching here come from outside the file stage, such as the capture
                    // map, and are reported to the callback as a failed save.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                        callback.onSuccess(false);
                    }
                }));
    }
}
