/*
 * Fragment counterpart of the activity base. mContext comes from onAttach, and the layout is
 * inflated in onCreateView without being attached to the container. The setup runs in
 * onViewCreated, so it repeats each time the view is rebuilt. onDestroyView tears it down in
 * reverse, so the presenter and EventBus registration follow the view's lifetime, not the
 * fragment's.
 */
package com.sylarel.international.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.international.R;
import com.sylarel.international.base.views.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment of the MVP screens: inflates the layout, creates and attaches the presenter, then
 * runs assignViews(root), registerListeners, getExtras (only when there are arguments) and doAction.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IView {
    protected Context mContext;
    protected T mPresenter;
    protected ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new dialog and presenter are made on every view creation, so state kept in them does
        // not survive a view rebuild.
        mProgressDialog = new ProgressDialog(getActivity());
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        assignViews(view);
        registerListeners();
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            getExtras(arguments);
        }
        doAction();
    }

    @Override
    public void onDestroyView() {
        // Unregisters whenever registered, without asking isRegisterEventBus again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String message) {
        // Skipped before onViewCreated has made the dialog, or when the host activity is gone or
        // finishing.
        if (mProgressDialog == null || getActivity() == null || getActivity().isFinishing()) return;
        mProgressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.loading) : message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract T initPresenter();

    protected void assignViews(View view) {
    }

    protected void registerListeners() {
    }

    protected void getExtras(Bundle arguments) {
    }

    protected void doAction() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }
}
