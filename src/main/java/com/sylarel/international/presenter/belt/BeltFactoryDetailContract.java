/*
 * Every request the presenter sends is keyed by the shop id, and cateId narrows only the product
 * atlas.
 */
package com.sylarel.international.presenter.belt;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.response.belt.FactoryDetailInfo;
import com.sylarel.international.model.response.belt.ProductAtlas;
import com.sylarel.international.model.response.belt.ProductCategory;

import java.util.List;

/**
 * Contract of the industrial-belt factory detail: the factory, its product categories and
 * product atlas, and the chat with the factory.
 */
public interface BeltFactoryDetailContract {
    interface View extends IView {
        void showFactoryDetail(FactoryDetailInfo factoryInfo);

        void showProductCategory(List<ProductCategory> productCategoryList);

        void showProductAtlas(List<ProductAtlas> productAtlasList);

        /**
         * Shown when the atlas comes back null or empty, or when its request fails.
         */
        void showAtlasEmptyView();

        /**
         * Fired once the factory detail request ends, on success or failure.
         */
        void refreshComplete();

        void gotoChat(String shopUserId, String shopUserName);

        /**
         * Receives the server's message whenever the chat lookup fails with a server result.
         */
        void showNotOpenedChatDialog(String message);
    }

    interface Presenter extends IPresenter<View> {
        void getFactoryDetailInfo(String shopId);

        void getProductCategory(String shopId);

        void getProductAtlas(String shopId, long cateId);

        void getChatUserInfo(String shopId);
    }
}
