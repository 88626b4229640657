package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.model.response.ShareInfoResult;
import com.sylarel.international.model.response.ProductDetailInfoResponse;

/**
 * Contract of the product detail screen: the product's details and its share link.
 */
public interface ProductDetailContract {
    interface View extends IView {
        void showProductDetail(ProductDetailInfoResponse detail);

        void showProductDetailError();

        void showShareInfo(ShareInfoResult shareInfo);
    }

    interface Presenter extends IPresenter<View> {
        void getProductDetail(String productId);

        void getShareInfo(String productId);
    }
}
