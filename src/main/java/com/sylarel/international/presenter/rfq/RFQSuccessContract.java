package com.sylarel.international.presenter.rfq;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;

/**
 * Contract of the "sent successfully" page: a paged list of recommended products.
 */
public interface RFQSuccessContract {
    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        void requestRecommendProduct(boolean isLoadMore);
    }
}
