/*
 * Provides an abstract base screen that shows a vertical list with pull-to-refresh, load-more, a
 * loading/error/empty overlay and an optional scroll-to-top button. assignViews finds the views in
 * base_activity and attaches the subclass's adapter, and registerListeners then wires refresh,
 * load-more and retry to the subclass's requestData. Results come back through replaceData or
 * addData, setHasMoreItems, onRefreshComplete or showErrorView. The overlay shows loading, error
 * or empty only while the adapter holds no items; otherwise the list stays visible.
 * registerListeners uses fields set in assignViews, so assignViews must run first.
 */
package com.sylarel.international.base.widgets;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.IListView;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.widgets.fab.FloatingUpButton;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 *
 * 列表页面基类
 */
public abstract class BaseListActivity<E, T extends BasePresenter> extends BaseActivity<T> implements IListView {
    protected MaterialToolBar toolBar;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    protected LoadingLayout mLoadingLayout;
    protected QuickRecyclerAdapter<E> mAdapter;
    private FloatingUpButton topFloatUp;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity;
    }

    @Override
    protected void assignViews() {
        toolBar = (MaterialToolBar) findViewById(R.id.tool_bar);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_list);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.layout_loading);
        topFloatUp = (FloatingUpButton) findViewById(R.id.top_float_up);
        // The button only follows list scrolling when a subclass returns true from
        // isShowTopFloatUp, but it starts hidden either way.
        if (isShowTopFloatUp()) topFloatUp.attachToRecyclerView(mRecyclerView);
        topFloatUp.hide(true);
        // The subclass supplies the adapter here, so any state createAdapter reads must already
        // exist when assignViews runs.
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh passes true so the subclass reloads from the start and
                // replaces the list.
                showLoadingView();
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                // Passing false asks for the next page, which is expected to arrive through
                // addData.
                requestData(false);
            }
        });
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData(true);
            }
        });
        topFloatUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void showLoadingView() {
        // When rows are already shown, the overlay is skipped so that a refresh keeps the existing
        // content on screen.
        if (mAdapter.isEmpty())
            mLoadingLayout.showLoading();
    }

    @Override
    public void showErrorView() {
        // Stops the refresh indicator first, then shows the error overlay only if there is nothing
        // to fall back to.
        mPullToRefreshRecyclerView.setRefreshing(false);
        if (mAdapter.isEmpty())
            mLoadingLayout.showError();
        else
            mLoadingLayout.showContent();
    }

    @Override
    public void showEmptyView() {
        if (mAdapter.isEmpty())
            mLoadingLayout.showEmpty();
        else
            mLoadingLayout.showContent();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the spinner and reuses showEmptyView to choose between the empty overlay and the
        // content.
        mPullToRefreshRecyclerView.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void replaceData(List data) {
        mAdapter.replaceAll(data);
    }

    @Override
    public void addData(List data) {
        mAdapter.addAll(data);
    }

    /**
     * Called once from assignViews, and the result is kept in mAdapter for every later data call.
     */
    protected abstract QuickRecyclerAdapter<E> createAdapter();

    /**
     * isRefresh is true for a pull-to-refresh or a retry and false for load-more.
     */
    protected abstract void requestData(boolean isRefresh);

    @Override
    protected int setStatusBarType() {
        return STATUS_BAR_LIGHT;
    }

    /**
     * Defaults to false, so the scroll-to-top button stays detached unless a subclass overrides
     * this.
     */
    protected boolean isShowTopFloatUp() {
        return false;
    }
}
