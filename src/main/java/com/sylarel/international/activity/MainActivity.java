package com.sylarel.international.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.fragment.HomepageFragment;

/**
 * Main page (sylarel://rootController[?tab=]). It hosts the home tab, HomepageFragment, which is
 * the only tab the app names.
 */
public class MainActivity extends BaseActivity<BasePresenter> {

    /** Extra (or URL query parameter) naming the tab to select. */
    private static final String EXTRA_TAB = "tab";
    /** Scheme URL forwarded by the splash screen, opened once the main page is up. */
    private static final String KEY_SCHEME_URI = "KEY_SCHEME_URI";

    private static final String TAG_HOME = "home";

    private int mCurrentTab = 0;
    private String mSchemeUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Routers puts the URL's query parameters in as extras, so the tab may arrive as text.
        Object tab = bundle.get(EXTRA_TAB);
        if (tab != null) {
            try {
                mCurrentTab = Integer.parseInt(String.valueOf(tab));
            } catch (NumberFormatException e) {
                mCurrentTab = 0;
            }
        }
        mSchemeUrl = bundle.getString(KEY_SCHEME_URI);
    }

    @Override
    protected void assignViews() {

    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void doAction() {
        showTab(mCurrentTab);
        if (!TextUtils.isEmpty(mSchemeUrl)) {
            Routers.open(mSchemeUrl, this);
        }
    }

    /**
     * Every tab index shows the home tab, the only one there is.
     */
    private void showTab(int tab) {
        mCurrentTab = tab;
        Fragment home = getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        if (home == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new HomepageFragment(), TAG_HOME)
                    .commit();
        }
    }
}
