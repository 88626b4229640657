/*
 * Declares the contract between a search screen and its presenter for search history and related
 * searches. The presenter deletes history, fetches the history list and fetches the related-search
 * list, each from its own request object. The view gets a success callback with the response for
 * each fetch and a failure callback carrying a hint string. Deletion has only a success callback.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.request.HistoryRequest;
import com.sylarel.international.model.request.SearchHistoryRequest;
import com.sylarel.international.model.request.SearchLikeRequest;
import com.sylarel.international.model.response.SearchHistoryResponse;
import com.sylarel.international.model.response.SearchLikeResponse;

public interface PurchaserSearchContract {
    interface View extends IView {
        void deleteSuccess();

        void getHistorySuccess(SearchHistoryResponse response);

        void getHistoryFailed(String hint);

        void getLikeSuccess(SearchLikeResponse response);

        void getLikeFailed(String hint);
    }

    interface Presenter extends IPresenter<View> {
        void deleteHistory(HistoryRequest request);

        void getSearchHistoryList(SearchHistoryRequest request);

        //获取相关搜索
        void getSearchLikeList(SearchLikeRequest request);
    }
}
