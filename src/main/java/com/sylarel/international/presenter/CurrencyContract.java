/*
 * Pairs a view that hears whether a currency change succeeded or failed with a presenter that
 * starts the change for a currency string.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface CurrencyContract {
    interface View extends IView {
        void showChangeCurrency();
        void changeCurrencyFail();
    }

    interface Presenter extends IPresenter<View> {
        void getChangeCurrency(String currency);
    }
}
