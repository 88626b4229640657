package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.model.request.FilterConditionsRequest;
import com.sylarel.international.model.request.SearchStoreRequest;
import com.sylarel.international.model.response.SearchStoreResponse;

import java.util.List;

/**
 * Contract of the search results' stores tab. The list methods are typed with the shop item, so
 * this View does not extend the raw IListView; BaseListFragment supplies the ones the tab does not
 * write itself.
 */
public interface SearchResultStoreContract {
    interface View extends SearchResultTabPresenter.TabView {
        void showSearchResult();

        void showLoadingView();

        void showErrorView();

        void showEmptyView();

        void setHasMoreItems(boolean hasMoreItems);

        void replaceData(List<SearchStoreResponse.Shops> list);

        void addData(List<SearchStoreResponse.Shops> list);

        void showRecyclerViewFoot();

        /**
         * Told the number of the page just loaded while nobody is logged in.
         */
        void showStorePage(int page);
    }

    interface Presenter extends IPresenter<View> {
        void getResultStoreList(boolean refresh, SearchStoreRequest request);

        void getSpecializedCustomService();

        void getFilterConditions(FilterConditionsRequest request);
    }
}
