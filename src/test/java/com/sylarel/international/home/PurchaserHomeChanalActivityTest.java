/*
 * Robolectric tests of the channel square, reached as a user would: open the main page, wait for
 * the home tab's "more" control, tap it, and start the screen from the intent it records. Both
 * tests edit the stub server's live channelSquare list. One checks the first channels, the login
 * gate on a channel and pull-to-refresh; the other empties the list in place and restores it in
 * finally so later tests see the seed.
 */
package com.sylarel.international.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.LoginActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.PurchaserHomeChanalActivity;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;
import com.sylarel.international.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** H3: the channel square, opened from the home tab's "more". */
public class PurchaserHomeChanalActivityTest extends AppTestBase {

    /** Opens the channel square as the home tab does and starts the screen with that intent. */
    private static PurchaserHomeChanalActivity open() {
        // Reuses the home tab test's start so the channel square opens with the same app state.
        MainActivity main = HomepageFragmentTest.startMain().get();
        waitFor(() -> main.findViewById(R.id.homepage_bar_more) != null
                && main.findViewById(R.id.homepage_bar_more).isShown());
        main.findViewById(R.id.homepage_bar_more).performClick();
        // The tap only records the start, on the application's shadow, so the screen is then built
        // by hand with that exact intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PurchaserHomeChanalActivity.class, intent).setup().get();
    }

    private static RecyclerView list(PurchaserHomeChanalActivity a) {
        // The id names the pull-to-refresh wrapper, and the list it holds is reached through
        // getRefreshView.
        return ((PullToRefreshRecyclerView)
                a.findViewById(R.id.rv_list)).getRefreshView();
    }

    @Test
    public void showsChannelsRefreshesAndGatesLogin() {
        PurchaserHomeChanalActivity a = open();
        RecyclerView list = list(a);
        // Waiting for more than one laid-out child as well as 6 items ensures child 1 exists
        // before it is clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 1);
        assertEquals("Buying Request", ((TextView) list.getChildAt(0).findViewById(R.id.tv_service_name)).getText().toString());

        // "My Inquiries" needs login.
        list.getChildAt(1).performClick();
        // Main-looper work the click posts runs before the started activity is read.
        idleMainLooper();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Pull-to-refresh asks again and shows the server's current list.
        JsonArray channels = server().list("channelSquare");
        // Removing the last of the 6 seeded channels from the live server list makes the refresh
        // return 5.
        channels.remove(5);
        // The refresh listener is read from the wrapper's private field and called, since no pull
        // gesture is simulated.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.rv_list), "mListener");
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void emptyAnswerShowsEmptyView() {
        JsonArray channels = server().list("channelSquare");
        // The copy is taken before emptying, because the live list is cleared in place.
        JsonArray saved = Store.copy(channels);
        // Entries are removed one at a time so the server keeps the same array object and answers
        // with it empty.
        while (channels.size() > 0) {
            channels.remove(0);
        }
        try {
            PurchaserHomeChanalActivity a = open();
            waitFor(() -> a.findViewById(R.id.base_loading_empty_text) != null
                    && a.findViewById(R.id.base_loading_empty_text).isShown());
            assertFalse(a.findViewById(R.id.rv_list).isShown());
        } finally {
            // The saved channels go back into the same array for the tests that follow.
            channels.addAll(saved);
        }
    }
}
