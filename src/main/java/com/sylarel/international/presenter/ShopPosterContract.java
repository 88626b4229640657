/*
 * Declares the contract for the shop poster screen: the presenter fetches the shop's QR code data
 * for the view and saves a rendered view as an image, reporting the result through a callback.
 */
package com.sylarel.international.presenter;

import android.content.Context;

import com.sylarel.international.activity.ShopPosterActivity;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.response.ShopPosterQRResponse;

public interface ShopPosterContract {

    interface View extends IView {
        void showQRCode(ShopPosterQRResponse response);
    }

    interface Presenter extends IPresenter<View> {
        void getQRCodeUrl(String shopId);

        void savePoster(Context context, android.view.View view, String filename, ShopPosterActivity.SaveSuccessCallback callback);
    }
}
