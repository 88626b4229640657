/*
 * Tests the followed-products screen against the stub server's user record 1001, whose
 * "followedProducts" array holds product ids. open() logs in, writes that array and builds the
 * activity from an explicit intent; tests then wait for the adapter and check paging, unfollowing,
 * the empty page and the failed-load state. Results are checked both in the adapter and in the
 * server's array, read through followed(). Every read or write of the server store takes the lock
 * on server(), so it doesn't interleave with other holders of that lock.
 */
package com.sylarel.international.me;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.MyFocusProductActivity;
import com.sylarel.international.adapter.MyFocusProductAdapter;
import com.sylarel.international.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M4: the followed products list. */
public class MyFocusProductActivityTest extends AppTestBase {

    /** Logs in with these products followed (newest first) and opens the screen as Android starts it. */
    private static MyFocusProductActivity open(String... ids) {
        // Logs in before touching the user record, so the list request made at startup runs with a
        // session.
        loginAsBuyer();
        JsonArray followed = new JsonArray();
        for (String id : ids) {
            followed.add(id);
        }
        synchronized (server()) {
            // Gson's add replaces any earlier "followedProducts" member, so each call sets the
            // list afresh; with no ids it becomes an empty array.
            server().find("users", "id", "1001").add("followedProducts", followed);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFocusProductActivity.class);
        // setup() runs create, start and resume, which makes the screen load its first page.
        return Robolectric.buildActivity(MyFocusProductActivity.class, intent).setup().get();
    }

    private static RecyclerView list(MyFocusProductActivity a) {
        return (RecyclerView) a.findViewById(R.id.my_focus_product_recycler);
    }

    private static List<String> followed() {
        synchronized (server()) {
            // Read under the lock; tests compare this list with the adapter after unfollowing.
            return Store.strings(server().find("users", "id", "1001").getAsJsonArray("followedProducts"));
        }
    }

    @Test
    public void pagesInTheFollowedProducts() {
        // Twelve ids, two more than fit in the first page.
        MyFocusProductActivity a = open("6001", "6002", "6003", "6004", "6005", "6006", "6007", "6008", "6009",
                "6010", "6011", "6012");
        RecyclerView list = list(a);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // Exactly 10 after the first load shows that a page holds ten items, so products 11 and 12
        // must come from a second request.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last row of the first page is what makes the screen ask for the next
        // page.
        list.smoothScrollToPosition(9);
        waitFor(() -> {
            // Each poll advances the main looper by 200 ms, so the smooth scroll and the load-more
            // callback get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return list.getAdapter().getItemCount() >= 12;
        });
        // 12 products, the footer row once paging has ended
        assertTrue(list.getAdapter().getItemCount() <= 13);
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out, so the list
        // goes back to the top before row 0 is read.
        list.scrollToPosition(0);
        idleMainLooper();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertTrue(((TextView) first.itemView.findViewById(R.id.my_focus_product_name)).getText().length() > 0);
    }

    @Test
    public void unfollowRemovesOneOnServerAndInList() {
        MyFocusProductActivity a = open("6002", "6008");
        RecyclerView list = list(a);
        // Waits until position 1 is bound, i.e. both followed products are on screen.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Taken after loading and compared relative to itself, so a footer row doesn't change the
        // expected drop of one.
        int rows = list.getAdapter().getItemCount();
        // Row 0 is 6002, the first id given to open, so only 6008 may remain on the server.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_focus_product_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals(1, followed().size());
        assertEquals("6008", followed().get(0));
    }

    @Test
    public void twoQuickUnfollowsRemoveTheirOwnRows() {
        MyFocusProductActivity a = open("6002", "6008", "6003");
        RecyclerView list = list(a);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        int rows = list.getAdapter().getItemCount();
        // the second delete is tapped before the first one's result arrives
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_focus_product_delete).performClick();
        // Row 0 hasn't been removed yet, so position 1 is still 6008; both 6002 and 6008 are
        // unfollowed, leaving 6003.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_focus_product_delete).performClick();
        // Waits for both sides, because the server and the adapter are updated at different
        // moments.
        waitFor(() -> followed().size() == 1 && list.getAdapter().getItemCount() == rows - 2);
        // the list keeps the product the server still has followed
        assertEquals("6003", followed().get(0));
        // The adapter's remaining item must be the product the server still holds, not whichever
        // row the second click's position would point to after the first removal.
        assertEquals("6003", ((MyFocusProductAdapter) list.getAdapter()).getItem(0).getId());
    }

    @Test
    public void emptyPageGoesHome() {
        // No ids, so the followed array is empty and the empty page appears.
        MyFocusProductActivity a = open();
        // Checks for the button to exist, not to be visible: it is only inflated with the empty
        // page, as the failed-load test shows by finding it null.
        waitFor(() -> a.findViewById(R.id.my_focus_product_empty_go_home) != null);
        a.findViewById(R.id.my_focus_product_empty_go_home).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is asked to open tab "1", and the screen finishes itself.
        assertEquals("1", home.getStringExtra("tab"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedFirstPageShowsErrorNotEmptyPage() {
        // not logged in (no session left from another test): the server refuses the list
        com.sylarel.international.base.manager.AccountManager.getInstance().logout();
        // Built without open(), so no session exists and no followed array is written.
        MyFocusProductActivity a = Robolectric.buildActivity(MyFocusProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFocusProductActivity.class)).setup().get();
        waitFor(() -> a.findViewById(R.id.base_loading_retry) != null);
        // On failure the refresh container stays GONE and the empty page is never inflated, so a
        // failed load can't look like having no products.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.my_focus_product_refresh).getVisibility());
        assertEquals(null, a.findViewById(R.id.my_focus_product_empty_go_home));
    }
}
