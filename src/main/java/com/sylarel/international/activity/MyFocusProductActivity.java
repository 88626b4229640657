/*
 * Lists the user's followed products in a swipe-menu list with pull-to-refresh, paging and
 * unfollow. The activity acts as the view side of a presenter contract. It asks the presenter for
 * data with getFocusProduct, true for a fresh first page and false for the next page. It gets
 * results back through replaceData, addData, setHasMoreItems, onRefreshComplete and
 * showFocusResult. A LoadingLayout swaps between content, empty and error views depending on
 * whether the adapter still holds rows.
 */
package com.sylarel.international.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.sylarel.android.utils.ToastUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.adapter.MyFocusProductAdapter;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.SlideRecyclerView;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshLayout;
import com.sylarel.international.presenter.MyFocusProductContract;
import com.sylarel.international.presenter.MyFocusProductPresenter;

import java.util.List;

import rx.functions.Action1;

public class MyFocusProductActivity extends BaseActivity<MyFocusProductPresenter> implements MyFocusProductContract.View {

    private LoadingLayout myFocusProductLoading;
    private PullToRefreshLayout myFocusProductRefresh;
    private SlideRecyclerView myFocusProductRecycler;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll and read when scrolling stops, to decide whether to ask for the next
     * page.
     */
    private boolean mLastItemVisible = false;
    private MyFocusProductAdapter myFocusProductAdapter;

    @Override
    protected MyFocusProductPresenter initPresenter() {
        return new MyFocusProductPresenter();
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_focus_product;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        myFocusProductLoading = findViewById(R.id.my_focus_product_loading);
        myFocusProductRefresh = findViewById(R.id.my_focus_product_refresh);
        myFocusProductRecycler = findViewById(R.id.my_focus_product_recycler);
        myFocusProductRefresh.setEnabled(true);
        // The empty view is a separate layout; its go-home button is wired only when that layout
        // is inflated.
        myFocusProductLoading.setEmpty(R.layout.loading_my_focus_product_empty);
        myFocusProductAdapter = new MyFocusProductAdapter(mContext);
        myFocusProductRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        myFocusProductRecycler.setLayoutManager(linearLayoutManager);
        myFocusProductRecycler.setAdapter(myFocusProductAdapter);
    }

    @Override
    protected void registerListeners() {
        myFocusProductRefresh.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getFocusProduct(true);
            }

            @Override
            public void onLoadMore() {
                mPresenter.getFocusProduct(false);
            }
        });
        myFocusProductRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This is a second load-more path besides the refresh layout's onLoadMore: the
                // next page is requested only once scrolling settles with the last row on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastItemVisible) {
                    mPresenter.getFocusProduct(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // True only when the last row is visible and the list is longer than the screen.
                // With 20 items, 6 children and last visible index 19 it is true; with 4 items all
                // shown, 4 > 4 fails, so a short list never pages.
                mLastItemVisible = linearLayoutManager.getChildCount() > 0 && lastVisibleItemPosition >= (linearLayoutManager.getItemCount() - 1) && linearLayoutManager.getItemCount() > linearLayoutManager.getChildCount();
            }
        });
        myFocusProductAdapter.setOnItemDeleteListener(new MyFocusProductAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(String id, int position) {
                // The result names its product, so a second delete before the first result
                // arrives removes its own row.
                mPresenter.focusProduct(id, false);
            }
        });
        myFocusProductLoading.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View view) {
                // The click subscription is made on the inflated empty view, so it exists only
                // once the empty state has been inflated.
                RxView.clicks(view.findViewById(R.id.my_focus_product_empty_go_home)).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the root route with tab=1 and closes this list.
                        Routers.open("sylarel://rootController?tab=1", mContext);
                        MyFocusProductActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void doAction() {
        mPresenter.getFocusProduct(true);
    }

    @Override
    public void showFoot() {
        myFocusProductAdapter.showFootView(true);
    }

    /**
     * Removes the row of the unfollowed product; a row no longer in the list removes nothing.
     */
    @Override
    public void showFocusResult(String id) {
        // The open swipe menu is closed first, so no menu stays open on a shifted or removed row.
        myFocusProductRecycler.closeMenu();
        // Only product rows (view type 0) are searched, never the foot row after them.
        for (int i = 0; i < myFocusProductAdapter.getItemCount() && myFocusProductAdapter.getItemViewType(i) == 0; i++) {
            if (TextUtils.equals(myFocusProductAdapter.getItem(i).getId(), id)) {
                myFocusProductAdapter.remove(i);
                break;
            }
        }
        // The toast appears even when no row matched the id.
        ToastUtils.showShortToast(mContext, getResources().getString(R.string.remove_from_my_favorites));
        // After the removal, the last row being gone switches to the empty view.
        if (myFocusProductAdapter.isEmpty()) {
            myFocusProductLoading.showEmpty();
        } else {
            myFocusProductLoading.showContent();
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showErrorView() {
        // An error keeps the current rows visible; the error view appears only when nothing is
        // loaded.
        if (myFocusProductAdapter.isEmpty()) {
            myFocusProductLoading.showError();
        } else {
            myFocusProductLoading.showContent();
        }
    }

    @Override
    public void showEmptyView() {
        if (myFocusProductAdapter.isEmpty()) {
            myFocusProductLoading.showEmpty();
        } else {
            myFocusProductLoading.showContent();
        }
    }

    @Override
    public void replaceData(List datas) {
        // A refresh replaces all rows, while addData appends a further page to them.
        myFocusProductAdapter.replaceAll(datas);
    }

    @Override
    public void addData(List datas) {
        myFocusProductAdapter.addAll(datas);
    }

    @Override
    public void onRefreshComplete() {
        // The spinner is stopped before the view state is chosen, so an empty result still ends
        // the refresh animation.
        myFocusProductRefresh.setRefreshing(false);
        if (myFocusProductAdapter.isEmpty()) {
            myFocusProductLoading.showEmpty();
        } else {
            myFocusProductLoading.showContent();
        }
    }

    @Override
    public void setHasMoreItems(boolean hasMore) {
        // Passed on to the refresh layout, which uses it to allow or stop further load-more calls.
        myFocusProductRefresh.setHasMoreItems(hasMore);
    }
}
