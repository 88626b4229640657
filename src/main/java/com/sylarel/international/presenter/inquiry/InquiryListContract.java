package com.sylarel.international.presenter.inquiry;

import com.sylarel.international.base.IListView;
import com.sylarel.international.base.IPresenter;

/**
 * Contract of "my inquiries": the buyer's sent inquiries, a page at a time.
 */
public interface InquiryListContract {
    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        void getInquiryList(boolean isRefresh);
    }
}
