package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

/**
 * Contract of the shop detail screen: the shop's info (handed to its pages).
 */
public interface ShopDetailContract {
    interface View extends IView {
        void showShopInfo(ShopDetailInfoResponse info);

        void showShopInfoError();
    }

    interface Presenter extends IPresenter<View> {
        void getShopInfo(String shopId);
    }
}
