/*
 * The view asks the presenter for each part of the home tab, and the presenter answers only
 * through the View callbacks, never by return value. For recommended products, the refresh flag
 * decides whether a page goes to replaceDatas or addDatas. onRefreshComplete marks the end of a
 * list load, and getFailed reports errors that stop the page.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.request.HomeConfigRequest;
import com.sylarel.international.model.response.HomePageConfigV4;
import com.sylarel.international.model.response.ProdRecmdResponse;
import com.sylarel.international.model.response.RecommendProductListResponse;
import com.sylarel.international.model.response.ShopRecmdResponse;

/**
 * Contract of the home tab: home configuration, shop specials, hot products and the paged list of
 * recommended products.
 */
public interface HomepageFragmentContract {
    interface View extends IView {
        void getFailed(String message);

        /**
         * refresh comes back unchanged from getHomeConfig, so the view can tell which kind of load
         * this answers.
         */
        void configSuccess(HomePageConfigV4 config, boolean refresh);

        void getSuccessRecmd(ShopRecmdResponse response);

        void getSuccessProdRecmd(ProdRecmdResponse response);

        void replaceDatas(RecommendProductListResponse response);

        void addDatas(RecommendProductListResponse response);

        void onRefreshComplete();
    }

    interface Presenter extends IPresenter<View> {
        void getHomeConfig(HomeConfigRequest request, boolean refresh);

        void getRecmd();

        void getProdRecmd();

        void getRecommendProductList(boolean refresh, String timestamp, String preTimestamp);

        void flushSubscribe(String name);
    }
}
