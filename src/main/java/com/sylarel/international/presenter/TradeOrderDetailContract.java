/*
 * Declares the contract for a trade order detail screen: the presenter loads an order and runs the
 * order actions and image uploads on it, and the view receives the detail, the failure and the
 * upload results.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.SaleOrderDetail;
import com.sylarel.international.foreign_trade.activity.TradeOrderDetailActivity;

import java.util.List;

public interface TradeOrderDetailContract {
    interface Presenter extends IPresenter<View> {
        void getOrderDetail(String orderId);

        void uploadImages(List<String> filePaths, int type);

        void sendOrder(String orderId, String mobile);

        void submitOrder(String orderId);

        void closeOrder(String orderId, String cancelCause);

        void refundAndCloseOrder(String orderId,String cancelCause);

        void confirmOrder(String orderId);

        void payConfirmOrder(String orderId);

        void submitSettle(String orderId, TradeOrderDetailActivity.PiceInfo piceInfo, int type);
    }

    interface View extends IView {
        void getOrderDetailFailed();

        void showOrderDetail(SaleOrderDetail saleOrderDetail);

        void updateMemoSuccess(String content, boolean isSupplier);

        void uploadImagesSuccess(List<Picture> pictures, int type);
    }
}
