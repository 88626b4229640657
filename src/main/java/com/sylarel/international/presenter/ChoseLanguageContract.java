/*
 * Pairs a view that reacts to a finished language change with a presenter that starts the change
 * for a given language string.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface ChoseLanguageContract {
    interface View extends IView {
        void showChangeLanguage();
    }

    interface Presenter extends IPresenter<View> {
        void getChangeLanguage(String lang);
    }
}
