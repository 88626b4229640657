/*
 * Declares the contract for translating spoken text: the presenter translates between two
 * languages and the view shows the source text with its translation.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;

public interface SpeechContract {
    interface View extends IView {
        void showTranslate(String source, String translate);
    }

    interface Presenter extends IPresenter<View> {
        void translate(String from, String to, String q);
    }
}
