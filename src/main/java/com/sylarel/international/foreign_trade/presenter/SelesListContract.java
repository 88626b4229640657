/*
 * Pairs the view and presenter of a paged sale-bill list, where the presenter loads pages and
 * closes or refunds orders and the view shows the results.
 */
package com.sylarel.international.foreign_trade.presenter;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;

public interface SelesListContract {
    interface View extends IListView {
        /**
         * Called by SelesListPresenter only when a refresh response is null, before the list is
         * cleared.
         */
        void showEmptyDataw();

        /**
         * Called after every successful list response, whatever its content.
         */
        void showRecyclerViewFoot();
    }

    interface Presenter extends IPresenter<View> {
        void requestData(boolean isRefresh);
        void closeOrder(String saleOrderNo, String reason);
        void refundAndCloseOrder(String bizOrderId, String reason);
    }
}
