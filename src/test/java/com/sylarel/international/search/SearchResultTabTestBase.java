package com.sylarel.international.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests of one tab of the search results: opens the results and reads the tab's list. */
public abstract class SearchResultTabTestBase extends AppTestBase {
    private final Class<? extends Fragment> mTab;
    protected PurchaserSearchResultActivity mActivity;
    protected View mRoot;
    protected RecyclerView mList;

    protected SearchResultTabTestBase(Class<? extends Fragment> tab) {
        mTab = tab;
    }

    /** Opens the results for word with the intent the app's own start helper builds. */
    protected void open(String word) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaserSearchResultActivity.start(host, word, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(PurchaserSearchResultActivity.class, intent).setup().get();
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (mTab.isInstance(f)) {
                mRoot = f.getView();
            }
        }
        mList = ((PullToRefreshRecyclerView) mRoot.findViewWithTag("recycler")).getRefreshView();
    }

    /** The ids of the rows the tab's list shows, in order. */
    protected abstract List<String> ids();

    protected void waitForIds(String... expected) {
        waitFor(() -> ids().equals(Arrays.asList(expected)));
    }
}
