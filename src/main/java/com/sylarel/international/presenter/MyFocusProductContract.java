/*
 * Pairs a paged list view, which can show a follow result for a product and an end-of-list footer,
 * with a presenter that loads followed products and follows or unfollows one product id.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;

public interface MyFocusProductContract {
    interface View extends IListView {
        void showFocusResult(String prodId);

        void showFoot();
    }

    interface Presenter extends IPresenter<View> {
        void getFocusProduct(boolean isRefresh);

        void focusProduct(String prodId, boolean focus);
    }
}
