package com.sylarel.international.presenter;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.model.request.FilterConditionsRequest;
import com.sylarel.international.model.request.SearchProductRequest;

/**
 * Contract of the search results' product tab: product pages, filter conditions and the buyer's
 * dedicated customer service.
 */
public interface SearchResultProductContract {
    interface View extends IListView, SearchResultTabPresenter.TabView {
        void showRecyclerViewFoot();

        /**
         * Told the number of the page just loaded while nobody is logged in.
         */
        void showProductPage(int page);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * clear: first page (replaces the list); otherwise the next page is appended.
         */
        void getResultProductList(boolean clear, SearchProductRequest request);

        void getSpecializedCustomService();

        void getFilterConditions(FilterConditionsRequest request);
    }
}
