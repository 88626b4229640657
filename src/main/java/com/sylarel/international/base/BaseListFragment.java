/*
 * Subclasses provide the adapter and requestData. Both pull-to-refresh and error retry show the
 * loading state, then ask for a refresh, while load-more asks for the next page. The presenter
 * answers through the IListView methods: replaceData or addData for rows, setHasMoreItems for
 * paging, then onRefreshComplete or showErrorView to end the request.
 */
package com.sylarel.international.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Base for list fragments: a pull-to-refresh list (id rv_list) inside a loading layout (id
 * layout_loading) that switches between loading, error, empty and content states.
 */
public abstract class BaseListFragment<E, T extends BasePresenter> extends BaseFragment<T> implements IListView {
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    protected LoadingLayout mLoadingLayout;
    protected QuickRecyclerAdapter<E> mAdapter;

    @Override
    protected void assignViews(View view) {
        // The layout must hold these two ids with exactly these view types, or these lookups and
        // casts fail.
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.layout_loading);
        mAdapter = createAdapter();
        // The list is always set up as a vertical linear list; a subclass needing another layout
        // manager has to replace it after this runs.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading state only covers an empty list, so pulling on a filled list keeps
                // its rows in view.
                showLoadingView();
                requestData(true);
            }

            @Override
            public void onLoadMore() {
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
    }

    @Override
    public void showLoadingView() {
        // With rows already present, the current content stays and no loading overlay appears.
        if (mAdapter.isEmpty())
            mLoadingLayout.showLoading();
    }

    @Override
    public void showErrorView() {
        // The error overlay is used only for an empty list; with rows present, the content stays
        // and only the refresh spinner stops.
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
        mPullToRefreshRecyclerView.setRefreshing(false);
        // After the spinner stops, showEmptyView picks the empty overlay for an empty adapter and
        // the content otherwise.
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void replaceData(List data) {
        // The raw List goes to a typed adapter, so its elements must be of type E, or a
        // ClassCastException surfaces later when rows bind.
        mAdapter.replaceAll(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addData(List data) {
        mAdapter.addAll(data);
    }

    protected abstract QuickRecyclerAdapter<E> createAdapter();

    /**
     * Called with true from pull-to-refresh and error retry, and with false from load-more.
     */
    protected abstract void requestData(boolean isRefresh);
}
