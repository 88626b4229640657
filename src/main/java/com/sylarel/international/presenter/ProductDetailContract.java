/*
 * Pairs the product detail screen's view, which shows either a loaded detail or an error, with a
 * presenter that requests the detail for one product id.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.response.ProductDetailInfoResponse;

/**
 * Contract of the product detail screen: the product's details.
 */
public interface ProductDetailContract {
    interface View extends IView {
        void showProductDetail(ProductDetailInfoResponse detail);

        void showProductDetailError();
    }

    interface Presenter extends IPresenter<View> {
        void getProductDetail(String productId);
    }
}
