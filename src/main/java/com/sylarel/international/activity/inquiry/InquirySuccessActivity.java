/*
 * Shows a confirmation screen after an inquiry is sent, with a two-column list of recommended
 * products below a header. BaseListActivity supplies the loading layout, the RecyclerView, the
 * adapter from createAdapter and the toolbar; this class configures them and attaches the header.
 * The header links to the home route and to the inquiry list. Pages are fetched through
 * RFQSuccessPresenter: a refresh asks for the first page and load-more asks for the next.
 */
package com.sylarel.international.activity.inquiry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.adapter.JustForYouAdapter;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.base.utils.Routers;
import cn.sylarel.android.utils.ScreenUtils;
import com.sylarel.international.base.widgets.BaseListActivity;
import com.sylarel.international.model.bean.Product;
import com.sylarel.international.presenter.rfq.RFQSuccessContract;
import com.sylarel.international.presenter.rfq.RFQSuccessPresenter;

/**
 * 提交成功
 */
public class InquirySuccessActivity extends BaseListActivity<Product, RFQSuccessPresenter> implements RFQSuccessContract.View {


    /**
     * Needs no extras, which is why getExtras is empty.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InquirySuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected RFQSuccessPresenter initPresenter() {
        return new RFQSuccessPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        super.assignViews();
        // Gives the list a white background and 10 dp of horizontal padding.
        mLoadingLayout.setBackgroundColor(Color.WHITE);
        int padding = (int) ScreenUtils.dpToPx(10f);
        mLoadingLayout.setPadding(padding, 0, padding, 0);
        // Lays products out in two vertically scrolling staggered columns.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        initHeaderView(mRecyclerView);
    }

    private void initHeaderView(RecyclerView recyclerView) {
        // The header is inflated against the RecyclerView without attaching, so it gets the list's
        // layout params and the adapter then adds it as a header.
        View header = LayoutInflater.from(mContext).inflate(R.layout.ywt_header_inquiry_success, recyclerView, false);
        TextView home = header.findViewById(R.id.tv_home);
        TextView myInquiry = header.findViewById(R.id.tv_my_inquiry);

        click(home, v ->
                Routers.open("sylarel://rootController", mContext)
        );
        click(myInquiry, v ->
                InquiryListActivity.startActivity(mContext)
        );

        ((JustForYouAdapter) mAdapter).showHeadView(true, header);
        // Scrolls to the top so the header is visible.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected void doAction() {
        // Sets the toolbar, then starts the first refresh load.
        toolBar.setTitle("Send successfully");
        toolBar.setShowDivider(true);

        requestData(true);
    }

    @Override
    protected QuickRecyclerHeadFootAdapter<Product> createAdapter() {
        return new JustForYouAdapter(mActivity);
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // A refresh asks for the first page; load-more (isRefresh false) asks for the next one.
        mPresenter.requestRecommendProduct(!isRefresh);
    }
}
