package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.Category;
import com.sylarel.international.model.request.BuyerProfileRequest;
import com.sylarel.international.model.response.BuyerProfileBen;

import java.util.List;

/**
 * Contract for the buyer profile and its edit screens: read the profile and the purchasing
 * categories, save the profile, upload pictures (avatar, passport photo).
 */
public interface YwtBuyerProfileContract {

    interface View extends IView {
        void showBuyerProfile(BuyerProfileBen buyerProfileBen);

        void uploadImagesSuccess(List<Picture> pictures, int requestCode);

        void showCategory(List<Category> list);

        void showSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getBuyerProfile();

        void getPurchasingCategory();

        void buyerProfileModify(BuyerProfileRequest request);

        void uploadImages(List<String> localPaths, int requestCode, String loadingText);
    }
}
