/*
 * Subclasses supply the layout and the presenter and override the empty hooks. onCreate fills
 * mContext and mActivity and styles the status bar before any hook runs. onDestroy undoes the
 * setup in this order: EventBus unregistration, dialog dismissal, presenter detachment. One
 * progress dialog is made per screen and serves every IView show and dismiss call.
 */
package com.sylarel.international.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.base.utils.statusbar.StatusBarUtil;
import com.sylarel.international.base.views.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen of the MVP screens: sets the layout, creates and attaches the presenter, then runs
 * assignViews, registerListeners, getExtras (only when the intent has extras) and doAction.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IView {
    /** Status bar left as the theme draws it. */
    public static final int STATUS_BAR_DEFAULT = 0;
    /** White status bar with dark icons. */
    public static final int STATUS_BAR_LIGHT = 2;

    protected Context mContext;
    protected Activity mActivity;
    protected T mPresenter;
    protected ProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that assignViews and the later hooks can find views by id.
        setContentView(getLayoutResId());
        mContext = this;
        mActivity = this;
        // setStatusBarType runs during onCreate before any hook, so an override must not rely on
        // fields that assignViews or later steps fill.
        setStatusBar(setStatusBarType());
        mProgressDialog = new ProgressDialog(this);
        // The presenter is attached before any hook, so assignViews through doAction may call it;
        // a null presenter is allowed and simply not attached.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        assignViews();
        registerListeners();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        // getExtras is skipped when the intent carries no extras, so overrides never receive a
        // null bundle.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getExtras(extras);
        }
        doAction();
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps onDestroy from unregistering a screen that is not
        // registered.
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    private void setStatusBar(int type) {
        // Any value other than STATUS_BAR_LIGHT falls through with no change to the bar.
        if (type == STATUS_BAR_LIGHT) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarFontIconDark(this, true);
        }
    }

    /**
     * Binds a click action to a view.
     */
    protected void click(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String message) {
        // Nothing is shown once the activity is finishing, since the screen is already going away.
        if (isFinishing()) return;
        // A null or empty message falls back to the loading string; calling again while the dialog
        // shows only updates its text.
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

    protected void assignViews() {
    }

    protected void registerListeners() {
    }

    protected void getExtras(Bundle extras) {
    }

    protected void doAction() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Status bar style of the screen: {@link #STATUS_BAR_DEFAULT} or {@link #STATUS_BAR_LIGHT}.
     */
    protected int setStatusBarType() {
        return STATUS_BAR_DEFAULT;
    }
}
