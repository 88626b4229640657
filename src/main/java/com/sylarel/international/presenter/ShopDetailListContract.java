package com.sylarel.international.presenter;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;

/**
 * Contract of the shop detail's paged lists (all products, evaluations).
 */
public interface ShopDetailListContract {
    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        void getList(boolean isRefresh, String shopId);
    }
}
