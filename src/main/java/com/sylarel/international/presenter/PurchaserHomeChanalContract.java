/*
 * Pairs a plain list view with a presenter that loads the whole channel list in one request.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;

public interface PurchaserHomeChanalContract {
    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        void getAllChanal();
    }
}
