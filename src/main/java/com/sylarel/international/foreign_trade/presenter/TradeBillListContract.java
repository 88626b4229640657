/*
 * Pairs a presenter that sends a single sign-up request with a view that shows whether it
 * succeeded and can display order counts.
 */
package com.sylarel.international.foreign_trade.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.foreign_trade.model.OrderCountResp;

public interface TradeBillListContract {
    interface Presenter extends IPresenter<View> {
        void sendMessage();
    }

    interface View extends IView {
        /**
         * Receives true on a successful response and false on any error.
         */
        void showRespon(boolean isSuc);
        void showOrderCount(OrderCountResp orderCount);
    }
}
