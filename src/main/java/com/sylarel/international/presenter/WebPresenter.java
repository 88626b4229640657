package com.sylarel.international.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.sylarel.international.base.BasePresenter;

/**
 * Title logic of the in-app web page: a title given by the caller stays; otherwise the page's own
 * title is shown. A page may always set the title through the "setTitle" bridge call.
 */
public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter {
    private String mFixedTitle;
    private boolean mShowTitle = true;
    private boolean mLoading;

    @Override
    public void initTitle(String title, boolean show) {
        mFixedTitle = title;
        mShowTitle = show;
        if (show && !TextUtils.isEmpty(title)) {
            mView.setToolbarTitle(title);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mShowTitle) {
            mView.setToolbarTitle(title);
        }
    }

    @Override
    public void changeTitle(String title) {
        if (mShowTitle && TextUtils.isEmpty(mFixedTitle) && !TextUtils.isEmpty(title)) {
            mView.setToolbarTitle(title);
        }
    }

    /**
     * Page loading state; the page shows its own progress, so only the state is kept.
     */
    @Override
    public void startOrStopAnimation(boolean start) {
        mLoading = start;
    }

    /**
     * The URL to load: trimmed, and with "http://" when it names no scheme.
     */
    @Override
    public String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (Uri.parse(url).getScheme() == null) {
            url = "http://" + url;
        }
        return url;
    }
}
