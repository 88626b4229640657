/*
 * Declares the contract for the home tab of a shop detail screen: the presenter loads shop base
 * info and pages of main products, and the view shows the notice, pictures and a paged product
 * list.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.model.response.ShopDetailBaseInfoResponse;

public interface ShopDetailFragmentHomeContract {
    interface View extends IListView {

        void showShopTip(String tip);

        void showShopRealPic(ShopDetailBaseInfoResponse.ShopReal shopReal);

        void showRecyclerViewFoot();

        void setShopDetailHomeHasMoreItems(boolean hasMoreItems);

        void showMainProductTitle(boolean isShowTitle);

        void showMainProductEmpty();

        void showMainProductContent();

        void onShopDetailHomeRefreshComplete();
    }

    interface Presenter extends IPresenter<View> {

        void getShopBaseInfo(String shopId, String searchKeyWord);

        /**
         * isRefresh true reloads from the first page; false asks for the next page.
         */
        void getMainProduct(boolean isRefresh, String shopId);
    }
}
