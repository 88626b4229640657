/*
 * Declares the view and presenter pair for extra product information on the search results screen:
 * the presenter fetches it from a request and the view displays it.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.request.ProductAdditionalRequest;
import com.sylarel.international.model.response.SearchProductAdditional;

public interface PurchaserSearchResultContract {
    interface View extends IView {
        void showProductAdditional(SearchProductAdditional response);
    }

    interface Presenter extends IPresenter<View> {
        void getSearchProductAdditional(ProductAdditionalRequest request);
    }
}
