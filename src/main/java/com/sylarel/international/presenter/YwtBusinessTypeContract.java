package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.model.YwtBusinessTypeVean;

import java.util.List;

/**
 * Contract for the business type picker: the business types the server offers.
 */
public interface YwtBusinessTypeContract {

    interface View extends IView {
        void showBusinessTypes(List<YwtBusinessTypeVean> types);
    }

    interface Presenter extends IPresenter<View> {
        void getBusinessTypes();
    }
}
