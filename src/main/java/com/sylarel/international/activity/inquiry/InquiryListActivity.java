/*
 * Shows the buyer's sent inquiries in a paged list built on BaseListActivity, with rows bound by
 * InquiryListAdapter. doAction sets the title, shows the loading view and starts the first load.
 * Every load goes through requestData, which passes its refresh flag to the presenter.
 */
package com.sylarel.international.activity.inquiry;

import android.content.Context;
import android.content.Intent;

import com.sylarel.international.adapter.InquiryListAdapter;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.widgets.BaseListActivity;
import com.sylarel.international.model.response.inquiry.ForeignInquiry;
import com.sylarel.international.presenter.inquiry.InquiryListContract;
import com.sylarel.international.presenter.inquiry.InquiryListPresenter;

/**
 * 我的询价: the inquiries the buyer has sent, newest first, with pull-to-refresh and paging.
 */
public class InquiryListActivity extends BaseListActivity<ForeignInquiry, InquiryListPresenter> implements InquiryListContract.View {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InquiryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected InquiryListPresenter initPresenter() {
        return new InquiryListPresenter();
    }

    @Override
    protected void doAction() {
        toolBar.setTitle("My inquiries");
        showLoadingView();
        requestData(true);
    }

    @Override
    protected QuickRecyclerAdapter<ForeignInquiry> createAdapter() {
        return new InquiryListAdapter(mContext);
    }

    /**
     * The flag is passed through unchanged; doAction passes true for the first load.
     */
    @Override
    protected void requestData(boolean isRefresh) {
        mPresenter.getInquiryList(isRefresh);
    }
}
