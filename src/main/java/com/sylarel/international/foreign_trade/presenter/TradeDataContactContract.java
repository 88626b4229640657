/*
 * Pairs a presenter that loads and saves a shop contact with a view that shows it and confirms a
 * save. The nested Presenter has package access only, while View is public.
 */
package com.sylarel.international.foreign_trade.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

public class TradeDataContactContract {
    interface Presenter extends IPresenter<View> {
        void getShopContact();
        /**
         * The whole contact object is sent as the request parameters, with no field-level mapping.
         */
        void updateShopContact(ShopDetailInfoResponse.ShopContact shopContact);
    }

    public interface View extends IView {
        void showShopContact(ShopDetailInfoResponse.ShopContact shopContact);
        void updateShopContactSuccess();
    }
}
