/*
 * Runs the search results screen for one word and checks its two tabs, promoted-shop banner,
 * header and login strip, with the stub server supplying the data. Each test opens the screen
 * through its start helper and finds a tab's inner RecyclerView by fragment class. It then waits
 * for the asynchronous loads before asserting. One test covers a logged-in buyer with matches; the
 * other covers a logged-out user with no match, including the two-step buying-request action.
 */
package com.sylarel.international.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.PurchaserSearchActivity;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.adapter.SearchResultProductOneAdapter;
import com.sylarel.international.adapter.SearchResultStoreAdapter;
import com.sylarel.international.fragment.PurchaserSearchResultProductFragment;
import com.sylarel.international.fragment.PurchaserSearchResultStoresFragment;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q2: the search results screen with its two tabs, promoted-shop banner and header. */
public class PurchaserSearchResultActivityTest extends AppTestBase {

    /** Opens the results screen with the intent its own start helper builds. */
    private static PurchaserSearchResultActivity open(String word) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only records an intent on the host, so building the screen from that intent
        // gives it exactly the extras the app would send.
        PurchaserSearchResultActivity.start(host, word, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PurchaserSearchResultActivity.class, intent).setup().get();
    }

    /**
     * Picks the first attached fragment of the given class and unwraps the pull-to-refresh view
     * tagged "recycler" to its inner RecyclerView. An AssertionError names the class when no such
     * tab is attached.
     */
    private static RecyclerView list(PurchaserSearchResultActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((PullToRefreshRecyclerView) f.getView().findViewWithTag("recycler")).getRefreshView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void bothTabsBannerAndHeaderForAWord() {
        loginAsBuyer();
        PurchaserSearchResultActivity activity = open("charger");
        View banner = activity.findViewById(R.id.banner_layout_search_result);
        RecyclerView products = list(activity, PurchaserSearchResultProductFragment.class);
        RecyclerView stores = list(activity, PurchaserSearchResultStoresFragment.class);
        // Banner, products and stores load separately, so all three are awaited together;
        // asserting after only one could see the others still empty.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && products.getAdapter().getItemCount() > 0
                && stores.getAdapter().getItemCount() > 0);
        // The login strip is hidden for a logged-in buyer and shown in the logged-out test below.
        assertEquals(View.GONE, activity.findViewById(R.id.purchaser_search_result_login).getVisibility());
        // "20W Wall Charger" and "USB-C Fast Charging Cable 1m"; the one shop that sells them.
        assertEquals(2, ((SearchResultProductOneAdapter) products.getAdapter()).getListDatas().size());
        // Store rows expose the shop id as a string, so it is compared with "5003".
        assertEquals("5003", ((SearchResultStoreAdapter) stores.getAdapter()).getItem(0).getId());
        TextView shopName = banner.findViewById(R.id.tv_purchaser_search_result_banner_shop_name);
        assertEquals("Volt Accessories", shopName.getText().toString());

        // The header goes back to the search box holding the word.
        assertEquals("charger", ((TextView) activity.findViewById(R.id.ev_purchaser_search_result)).getText().toString());
        // The header is a tap target: tapping it starts the entry screen with the word and closes
        // this one.
        activity.findViewById(R.id.ev_purchaser_search_result).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaserSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("charger", search.getStringExtra("KEY_SEARCH_WORD"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMatchLoggedOutShowsLoginPromptAndEmptyTabs() {
        PurchaserSearchResultActivity activity = open("zzqx");
        // Two parents up from the inner RecyclerView is the tab layout that also holds the
        // empty-state views.
        View root = (View) list(activity, PurchaserSearchResultProductFragment.class).getParent().getParent();
        // The empty state may not be in the tree yet, so the lookup is null-checked before
        // isShown.
        waitFor(() -> root.findViewById(R.id.purchaser_search_result_empty_to_qiugou) != null
                && root.findViewById(R.id.purchaser_search_result_empty_to_qiugou).isShown());
        // With no match there is no promoted shop, so the banner stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_layout_search_result).getVisibility());
        // Logged out: no customer service entry on the empty state.
        assertEquals(View.GONE, root.findViewById(R.id.purchaser_search_result_empty_to_customer).getVisibility());

        // The buying-request action first fetches the local pages (none known yet) and opens the form;
        // from then on the form gets the word.
        View buyingRequest = root.findViewById(R.id.purchaser_search_result_empty_to_qiugou);
        buyingRequest.performClick();
        // The first tap shows a confirmation dialog; its positive button starts the page fetch.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form opens only after that fetch answers, so the test waits for any started activity
        // before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Web2Activity.class.getName(), form.getComponent().getClassName());
        // Only the path is checked on this first opening; the keyword is checked on the second.
        assertTrue(form.getStringExtra(Web2Activity.KEY_URL).contains("page/ycbPurchaseForm"));
        // The second tap opens the form at once, with no dialog and no wait, and the URL ends with
        // the keyword query.
        buyingRequest.performClick();
        form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(form.getStringExtra(Web2Activity.KEY_URL).endsWith("page/ycbPurchaseForm?keyword=zzqx"));

        // Logged out, the login strip is shown, the opposite of the first test.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchaser_search_result_login).getVisibility());
    }
}
