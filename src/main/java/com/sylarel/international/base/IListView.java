package com.sylarel.international.base;

import java.util.List;

/**
 * View of a paged list screen: loading/empty/error states, refresh end, paging and data.
 */
public interface IListView extends IView {

    void showLoadingView();

    void showErrorView();

    void showEmptyView();

    void onRefreshComplete();

    void setHasMoreItems(boolean hasMoreItems);

    void replaceData(List data);

    void addData(List data);
}
