package com.sylarel.international.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sylarel.international.R;

/**
 * List fragment for ViewPager pages with its own list layout; {@link #initData()} runs each time
 * the page becomes visible once its views exist.
 */
public abstract class BaseLazyFragment<E, T extends BasePresenter> extends BaseListFragment<E, T> {
    private boolean mViewCreated;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_lazy_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewCreated) {
            initData();
        }
    }

    /**
     * Runs when the page is visible and its views exist.
     */
    protected abstract void initData();
}
