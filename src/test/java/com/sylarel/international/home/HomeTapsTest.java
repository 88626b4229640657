/*
 * Taps parts of the main screen's home tab and checks the screen each tap starts and what the
 * server recorded. main starts the main screen and waits for ten products and the hot search
 * words, and opened idles the main looper before taking the next started intent. Taps use
 * performClick or, for rows handled by RecyclerItemClickListener, tap's down and up touch events.
 * tracked scans the trackEvents list while holding the server's lock.
 */
package com.sylarel.international.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.LoginActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.PurchaserHomeChanalActivity;
import com.sylarel.international.activity.PurchaserSearchActivity;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.stubserver.HomeApi;

import org.junit.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H2: taps on the home tab open their screens and links, and are reported to the server. */
public class HomeTapsTest extends AppTestBase {

    /**
     * Set by main and read by its wait condition.
     */
    private MainActivity mMain;

    private MainActivity main() {
        mMain = HomepageFragmentTest.startMain().get();
        // Waits for 10 products and at least one hot word row, so the taps find their views.
        waitFor(() -> HomepageFragmentTest.products(mMain) == 10
                && ((RecyclerView) mMain.findViewById(R.id.hotSearchRecycler)).getChildCount() > 0);
        return mMain;
    }

    /** The next screen started, once the main looper has run. */
    private static Intent opened() {
        // Runs work the click posted before the started intent is read.
        idleMainLooper();
        return next();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, so only the target screen is checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Taps a RecyclerView row as a finger does (for rows handled by RecyclerItemClickListener). */
    private static void tap(RecyclerView rv, int row) {
        View child = rv.getChildAt(row);
        // The centre of the child in the RecyclerView's coordinates, e.g. a child spanning 0 to
        // 200 across and 100 to 180 down gives (100, 140).
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 10 ms after the DOWN at the same point, so it reads as a tap, not a drag or
        // long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean tracked(String areaId, String id) {
        // Reads the list under the server's lock.
        synchronized (server()) {
            return trackedLocked(areaId, id);
        }
    }

    private static boolean trackedLocked(String areaId, String id) {
        for (JsonElement e : server().list("trackEvents")) {
            JsonObject o = e.getAsJsonObject();
            // Only click events matching both the area and the item id count.
            if (o.get("areaId").getAsString().equals(areaId) && o.get("id").getAsString().equals(id)
                    && o.get("type").getAsString().equals("click")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchBarAndHotWordOpenSearch() {
        MainActivity a = main();
        a.findViewById(R.id.tv_pucharser_search_bar).performClick();
        assertOpens(PurchaserSearchActivity.class, opened());

        RecyclerView words = a.findViewById(R.id.hotSearchRecycler);
        // Hot word row 1 is phone case; the server's click map must then hold 1 under key 2.
        words.getChildAt(1).findViewById(R.id.item_flow_tv).performClick();
        Intent results = opened();
        assertOpens(PurchaserSearchResultActivity.class, results);
        assertEquals("phone case", results.getStringExtra("KEY_SEARCH_WORD"));
        waitFor(() -> server().state().containsKey(HomeApi.STATE_HOT_WORD_CLICKS)
                && Integer.valueOf(1).equals(((Map<?, ?>) server().state().get(HomeApi.STATE_HOT_WORD_CLICKS)).get(2)));
    }

    @Test
    public void bannersAdvertsAndItemsOpenTheirLinksAndAreTracked() {
        MainActivity a = main();
        // Top banner: its first picture links inside the app.
        ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.header_banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks the banner page whose left edge equals the pager's scroll offset, the page on
            // screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent product = opened();
        assertEquals("com.sylarel.international.activity.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals("6005", product.getStringExtra("id"));
        // The banner click is tracked as area 7010, item 301.
        waitFor(() -> tracked("7010", "301"));

        // Market tile: a web link opens in Web2Activity.
        tap((RecyclerView) a.findViewById(R.id.rv_yiwu_market), 1);
        Intent web = opened();
        assertOpens(Web2Activity.class, web);
        // The tile's link ends in page/market2 with its title URL-encoded.
        assertTrue(web.getStringExtra(Web2Activity.KEY_URL).endsWith("page/market2?title=District%202"));
        waitFor(() -> tracked("7040", "602"));

        // A recommended product opens its detail, the link's {productId} filled in.
        RecyclerView list = a.findViewById(R.id.rl_recycler);
        // Scrolls so row 1 has a bound view holder before it is looked up.
        list.scrollToPosition(1);
        idleMainLooper();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_product_whole).performClick();
        Intent detail = opened();
        assertEquals("com.sylarel.international.activity.ProductDetailActivity", detail.getComponent().getClassName());
        // The id is 60 followed by two digits, filled into the link's {productId}.
        assertTrue(detail.getStringExtra("id").matches("60\\d\\d"));
    }

    @Test
    public void serviceButtonsAndMore() {
        MainActivity a = main();
        RecyclerView services = a.findViewById(R.id.rv_service_items);
        // "My Inquiries" needs login: logged out, the login screen opens instead.
        services.getChildAt(1).performClick();
        assertOpens(LoginActivity.class, opened());

        // "New Arrivals" carries mark type 3: the tap clears its mark on the server and opens it.
        services.getChildAt(2).performClick();
        Intent web = opened();
        assertOpens(Web2Activity.class, web);
        assertTrue(web.getStringExtra(Web2Activity.KEY_URL).endsWith("page/newArrivals"));
        waitFor(() -> server().state().containsKey(HomeApi.STATE_FLUSHED)
                && ((Set<?>) server().state().get(HomeApi.STATE_FLUSHED)).contains("newArrivals"));

        a.findViewById(R.id.homepage_bar_more).performClick();
        assertOpens(PurchaserHomeChanalActivity.class, opened());

        // "More" on each shop special opens its own list.
        RecyclerView specials = a.findViewById(R.id.rv_special);
        // Each of the first two specials opens shopSpecial with subjectId i + 1, that is 1 and 2.
        for (int i = 0; i < 2; i++) {
            specials.getChildAt(i).findViewById(R.id.tv_special_more).performClick();
            assertTrue(opened().getStringExtra(Web2Activity.KEY_URL).endsWith("page/shopSpecial?subjectId=" + (i + 1)));
        }
    }
}
