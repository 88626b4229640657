/*
 * Robolectric tests of the home tab, driving MainActivity, started through the app's router,
 * against a stub server whose stored JSON the tests edit in place. Small helpers find the
 * recommend list, count its products and read the request bodies the server recorded, and each
 * test waits on asynchronous loads with waitFor before asserting. The first four tests cover the
 * whole tab: sections, paging, back-to-top, pull-to-refresh, the login strip, a failed load with
 * retry, and an empty configuration. The last four lay HomepageAdapter out alone in a bare
 * activity to check where it places products around an optional header and footer.
 */
package com.sylarel.international.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.LoginActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.adapter.HomepageAdapter;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.RecommendProductListResponse;
import com.sylarel.international.stubserver.HomeApi;
import com.sylarel.international.stubserver.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1: the home tab of the main page (HomepageFragment in MainActivity). */
public class HomepageFragmentTest extends AppTestBase {

    /** Starts the main page as the app does (sylarel://rootController). */
    static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Building with the intent the router resolves, then setup(), runs the activity through
        // create, start and resume, so the home tab begins its first load before the controller is
        // returned.
        return Robolectric.buildActivity(MainActivity.class, Routers.resolve("sylarel://rootController", app)).setup();
    }

    static RecyclerView list(MainActivity a) {
        return a.findViewById(R.id.rl_recycler);
    }

    /** Items of the recommended list without header and footer. */
    static int products(MainActivity a) {
        // The adapter's count includes one header and one footer row, so a count of 12 means 10
        // products; with no adapter yet set this would throw, which is why callers wait first.
        return list(a).getAdapter().getItemCount() - 2;
    }

    /**
     * The server state map holds untyped values, so the cast to a list of request bodies cannot be
     * checked.
     */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> recommendRequests() {
        // Each entry is the JSON body of one recommend request, appended in arrival order, so the
        // last entry is the most recent request.
        return (List<JsonObject>) server().state().get(HomeApi.STATE_RECOMMEND_REQUESTS);
    }

    /**
     * Only the view's own visibility is checked, unlike isShown, which also requires every parent
     * to be visible.
     */
    private static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsConfiguredSectionsPagesAndRefreshes() {
        MainActivity a = startMain().get();
        // Sections and the product list load separately, so the wait covers both the first 10
        // products and the hot-search adapter being set.
        waitFor(() -> products(a) == 10 && ((RecyclerView) a.findViewById(R.id.hotSearchRecycler)).getAdapter() != null);
        for (int id : new int[]{R.id.header_hot_search, R.id.header_banner, R.id.v_service, R.id.v_buynews,
                R.id.v_diamond, R.id.v_lunbo, R.id.v_yiwu_market, R.id.v_special, R.id.v_product}) {
            assertTrue(a.getResources().getResourceEntryName(id), shown(a, id));
        }
        // These counts come from the stub server's seeded home configuration.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.hotSearchRecycler)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.rv_service_items)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_diamonds)).getAdapter().getItemCount());
        JsonObject first = recommendRequests().get(recommendRequests().size() - 1);
        assertEquals(1, first.get("pageNo").getAsInt());
        // The first load's timestamp is kept to compare against the preTimestamp that the later
        // refresh sends.
        String firstTime = first.get("timestamp").getAsString();

        // Scrolling to the end loads the second page (12 products and 1 advert in the seed).
        RecyclerView list = list(a);
        // scrollToPosition jumps without a scroll gesture, so no scroll-state change is reported
        // by itself.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The idle state is delivered directly to the layout manager, which is where the list's
        // end-of-list check runs.
        list.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Paging past the first 10 products adds 3 more, so the count reaches 13 rather than 20.
        waitFor(() -> products(a) == 13);
        assertEquals(2, recommendRequests().get(recommendRequests().size() - 1).get("pageNo").getAsInt());

        // Back-to-top shows once the list is scrolled down and takes it back to the header.
        View up = a.findViewById(R.id.homepage_float_up);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        // Advancing the paused main looper by 3 seconds lets any scroll or delayed work the click
        // posts finish before the first visible position is read.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Pull-to-refresh reloads the configuration: sections the server no longer sends are
        // hidden, and page 1 comes again with this and the previous load's times.
        list.scrollToPosition(0);
        // The server's live homeConfig object is edited, so the next configuration request no
        // longer has these sections.
        server().obj("homeConfig").remove("diamondAdv");
        server().obj("homeConfig").addProperty("shopSpecial", "0");
        // The listener registered on the SwipeRefreshLayout is read from its private field and
        // called directly, standing in for the pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.pull_to_refresh), "mListener");
        pull.onRefresh();
        // A refresh goes back to page 1, so the count falls from 13 to the first page's 10.
        waitFor(() -> products(a) == 10);
        assertFalse(shown(a, R.id.v_diamond));
        assertFalse(shown(a, R.id.v_special));
        assertTrue(shown(a, R.id.v_product));
        JsonObject last = recommendRequests().get(recommendRequests().size() - 1);
        assertEquals(1, last.get("pageNo").getAsInt());
        assertEquals(firstTime, last.get("preTimestamp").getAsString());
        // The refresh passes the previous load's time as preTimestamp and stamps its own request
        // with a new time.
        assertNotEquals(firstTime, last.get("timestamp").getAsString());
    }

    @Test
    public void loginStripShowsOnlyWhenLoggedOut() {
        ActivityController<MainActivity> main = startMain();
        MainActivity a = main.get();
        assertTrue(shown(a, R.id.homepage_login));
        a.findViewById(R.id.homepage_login_now).performClick();
        // Robolectric does not launch the started activity, it only records the intent, so the
        // next started one is read here.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        loginAsBuyer();
        // Pausing and resuming runs the screen's resume path again, which has to pick up the new
        // login and hide the strip.
        main.pause().resume();
        assertFalse(shown(a, R.id.homepage_login));
    }

    @Test
    public void failingAnswerShowsErrorAndRetryReloads() {
        // With the server stopped, the first load fails, which leads to the retry view.
        Server.stop();
        final MainActivity a;
        try {
            a = startMain().get();
            waitFor(() -> a.findViewById(R.id.base_loading_retry) != null && a.findViewById(R.id.base_loading_retry).isShown());
        } finally {
            // Restarting in finally keeps the server up for later tests even if the wait fails;
            // the port comes from the server.port system property when set, else the configured
            // port.
            Server.start(Integer.getInteger("server.port", Server.configuredPort()));
        }
        // By now the server is running again, so the retry's reload succeeds.
        a.findViewById(R.id.base_loading_retry).performClick();
        waitFor(() -> products(a) == 10);
        assertTrue(a.findViewById(R.id.pull_to_refresh).isShown());
        assertFalse(a.findViewById(R.id.base_loading_retry).isShown());
    }

    @Test
    public void emptyConfigurationShowsEmptyView() {
        JsonObject config = server().obj("homeConfig");
        // A deep copy is kept because the entries of the live object are cleared in place below.
        JsonObject saved = config.deepCopy();
        // Clearing the entry set empties the very object the server answers with, so the app
        // receives an empty configuration.
        config.entrySet().clear();
        try {
            MainActivity a = startMain().get();
            waitFor(() -> a.findViewById(R.id.base_loading_empty_text) != null && a.findViewById(R.id.base_loading_empty_text).isShown());
            assertFalse(a.findViewById(R.id.pull_to_refresh).isShown());
        } finally {
            // The saved entries are added back one by one into the same object, restoring the
            // server's answer for other tests.
            saved.entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
        }
    }

    /** A page of recommended products as the server sends it. */
    private static RecommendProductListResponse page(String json) {
        // The page is parsed with Gson into the same response type that the network layer yields,
        // so the adapter gets it as it would from the server.
        return new Gson().fromJson(json, RecommendProductListResponse.class);
    }

    private static final String ONE_PRODUCT = "{\"products\":[{\"id\":\"6001\",\"name\":\"Cup\",\"price\":\"1.20\"}]}";

    /** Lays the adapter out in a list of its own, without the home tab around it. */
    private static RecyclerView show(HomepageAdapter adapter) {
        // A bare activity only supplies the context the views need.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        // Without a window nothing lays the list out, so it is measured at 480 by 800 exactly and
        // laid out by hand, which makes it create and bind its first children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static String firstName(RecyclerView rv) {
        // Child 0 is the first laid-out row, so this reads the product name only when no header
        // row comes before it.
        return ((TextView) rv.getChildAt(0).findViewById(R.id.product_info_small)).getText().toString();
    }

    @Test
    public void adapterWithoutHeaderOrFooterShowsFirstProduct() {
        HomepageAdapter adapter = new HomepageAdapter(app());
        adapter.replaceAll(page(ONE_PRODUCT));
        // With no header, the first product must take position 0.
        assertEquals("Cup", firstName(show(adapter)));
    }

    @Test
    public void adapterWithOnlyFooterShowsFirstProduct() {
        HomepageAdapter adapter = new HomepageAdapter(app());
        adapter.setFooterView(new View(app()));
        adapter.replaceAll(page(ONE_PRODUCT));
        // A footer alone must not shift the product off position 0.
        assertEquals("Cup", firstName(show(adapter)));
    }

    @Test
    public void adapterTakesAPageAfterNoData() {
        HomepageAdapter adapter = new HomepageAdapter(app());
        adapter.setHeaderView(new View(app()));
        adapter.setFooterView(new View(app()));
        // A null page must not break a later append.
        adapter.replaceAll(null);
        adapter.addAll(page(ONE_PRODUCT));
        // One header, one product and one footer make 3 rows.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void adapterShowsAPageWithoutProductList() {
        HomepageAdapter adapter = new HomepageAdapter(app());
        adapter.replaceAll(page("{\"products\":null}"));
        // A page whose product list is null still lays out a first row, with empty name text.
        assertEquals("", firstName(show(adapter)));
    }
}
