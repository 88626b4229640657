/*
 * Declares the poster screen contract. The presenter fetches a QR-code response for a product and
 * saves a rendered view as an image, reporting the outcome through a callback type from the
 * activity. The view receives the QR response.
 */
package com.sylarel.international.presenter;

import android.content.Context;

import com.sylarel.international.activity.ProductPosterActivity;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.response.ProductPosterQRResponse;

public interface ProductPosterContract {
    interface View extends IView {
        void showQRCode(ProductPosterQRResponse response);

    }

    interface Presenter extends IPresenter<View> {
        void getQRCodeUrl(String productId);

        void savePoster(Context context, android.view.View view, String productId, ProductPosterActivity.SaveSuccessCallback callback);
    }
}
