/*
 * Loads the buyer's sent inquiries in pages of twenty, replacing the list on refresh and appending
 * on load-more. The only state is the number of the last page loaded, which each successful answer
 * sets and the next load-more builds on.
 */
package com.sylarel.international.presenter.inquiry;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.PageData;
import com.sylarel.international.model.response.inquiry.ForeignInquiry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through the inquiries the buyer has sent, newest first.
 */
public class InquiryListPresenter extends BasePresenter<InquiryListContract.View> implements InquiryListContract.Presenter {
    public static final String API_INQUIRY_LIST = "mtop.inquiry.foreign.buyer.list";
    private static final int PAGE_SIZE = 20;
    /** Last page loaded, starting at 1. */
    private int mPageNo = 1;
    private ApiService mApiService;

    public InquiryListPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getInquiryList(final boolean isRefresh) {
        // Refresh always asks for page 1; load-more asks for the page after the last one loaded,
        // so after page 3 it asks for 4.
        final int pageNo = isRefresh ? 1 : mPageNo + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        addSubscribe(mApiService.getForeignInquiryList(ParamsManager.composeParams(API_INQUIRY_LIST, params))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<ForeignInquiry>>())
                .subscribe(new BaseSubscriber<PageData<ForeignInquiry>>() {
                    @Override
                    public void onNext(PageData<ForeignInquiry> page) {
                        // A null page or list becomes an empty list, so a refresh still clears the
                        // old rows and a load-more adds none.
                        List<ForeignInquiry> list = page == null || page.getList() == null
                                ? new ArrayList<ForeignInquiry>() : page.getList();
                        // Set only on success, so after a failed load-more the next attempt asks
                        // for the same page again.
                        mPageNo = pageNo;
                        if (isRefresh) {
                            mView.replaceData(list);
                        } else {
                            mView.addData(list);
                        }
                        // More pages exist while the items covered so far are fewer than the
                        // total. Page 2 covers 40, so a total of 45 gives true and 40 gives false;
                        // a null page gives false.
                        mView.setHasMoreItems(page != null && pageNo * PAGE_SIZE < page.getTotal());
                    }

                    @Override
                    public void onCompleted() {
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // onRefreshComplete runs only from onCompleted; on error the view instead
                        // gets showErrorView, after the inherited handling.
                        mView.showErrorView();
                    }
                }));
    }
}
