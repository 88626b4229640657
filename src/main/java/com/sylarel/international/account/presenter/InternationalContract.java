/*
 * Declares the contract for loading the country-code list and changing the user's country.
 * getSuccess receives the list, getFailed receives a message, and showCountryCode follows a
 * successful country update.
 */
package com.sylarel.international.account.presenter;

import com.sylarel.international.account.model.response.SortModel;
import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.model.request.MyRequest;

import java.util.List;

public interface InternationalContract {
    interface View extends IView {
        void getSuccess(List<SortModel> sortModelList);

        void getFailed(String msg);

        void showCountryCode();
    }

    interface Presenter extends IPresenter<InternationalContract.View> {


        void getNationalData(MyRequest request);

        void getUpdateCountry(String countryCode);
    }
}
