/*
 * Robolectric tests for the screen shown after an inquiry is sent and for the buyer's own inquiry
 * list, run against the stub server's "inquiries" and "products" lists. Each test seeds the
 * server, calls the screen's static start method on a bare host activity, then builds the recorded
 * intent into a real activity. Data arrives asynchronously, so every check is gated by waitFor and
 * idleMainLooper. findRecycler and shown find views from the window's decor view without relying
 * on a list's layout id.
 */
package com.sylarel.international.inquiry;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.inquiry.InquiryListActivity;
import com.sylarel.international.activity.inquiry.InquirySuccessActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I2: the "sent" page and "my inquiries". */
public class InquirySuccessActivityTest extends AppTestBase {
    /**
     * Bare activity used only as the caller of the start methods; its shadow records the intent
     * instead of launching anything.
     */
    private Activity mHost;

    @Before
    public void setUp() {
        // Granted in the shadow application before each test, so the screens' network requests run
        // with the INTERNET permission present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setup() takes the host through create, start and resume, so it is a live context for
        // startActivity.
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first, pre-order search: the view itself is checked before its children, and children
     * in index order, so the first RecyclerView met wins; returns null when the tree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * isShown also needs every ancestor to be visible, so a view that exists but is GONE or sits
     * under a hidden parent counts as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void successPageShowsRecommendationsGoesHomeAndListsMyInquiry() {
        // The inquiry added below has userId 1001, the user record the other tests in this suite
        // look up after loginAsBuyer.
        loginAsBuyer();
        server().list("inquiries").add(Store.json("id", "90001", "userId", "1001", "pid", "6001",
                "shopName", "Bright Home Supplies", "prodName", "Stainless Steel Kitchen Knife Set",
                "reqContent", "Need 2 colours", "reqNum", "500", "createTime", "2024-05-01 10:00"));

        // Only records the intent on the host's shadow; building it on the next line keeps the
        // extras exactly as start() sets them.
        InquirySuccessActivity.startActivity(mHost);
        InquirySuccessActivity success = Robolectric.buildActivity(InquirySuccessActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup().get();
        RecyclerView products = findRecycler(success.getWindow().getDecorView());
        // header + the 12 catalogue products; the advert mixed into the recommendation is left out
        waitFor(() -> products.getAdapter().getItemCount() == 1 + server().list("products").size());
        // The count can match before the rows are laid out; idling lets the RecyclerView bind them
        // so the lookup below finds a row view.
        idleMainLooper();
        // findViewById on the RecyclerView searches its bound children and returns the first view
        // with this id.
        TextView name = products.findViewById(R.id.product_info_small);
        assertNotNull(name);
        assertTrue(name.getText().length() > 0);

        success.findViewById(R.id.tv_home).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the my-inquiry button.
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        success.findViewById(R.id.tv_my_inquiry).performClick();
        Intent mine = shadowOf(success).getNextStartedActivity();
        assertEquals(InquiryListActivity.class.getName(), mine.getComponent().getClassName());
        InquiryListActivity list = Robolectric.buildActivity(InquiryListActivity.class, mine).setup().get();
        RecyclerView rows = findRecycler(list.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        idleMainLooper();
        // Each row shows the seeded values; the shop name gets a "To: " prefix and reqNum a
        // "Quantity: " prefix, e.g. 500 becomes "Quantity: 500".
        assertEquals("Stainless Steel Kitchen Knife Set",
                ((TextView) rows.findViewById(R.id.tv_inquiry_product_name)).getText().toString());
        assertEquals("To: Bright Home Supplies", ((TextView) rows.findViewById(R.id.tv_inquiry_shop_name)).getText().toString());
        assertEquals("Quantity: 500", ((TextView) rows.findViewById(R.id.tv_inquiry_quantity)).getText().toString());
    }

    @Test
    public void myInquiriesShowsErrorWhenLoggedOutThenEmptyAfterRetry() {
        // Logged out, the list request is refused, which is what brings up the retry view.
        AccountManager.getInstance().logout();
        // Removes entries from index 0 until none remain, so rows left by the other test don't
        // affect this one.
        while (server().list("inquiries").size() > 0) {
            server().list("inquiries").remove(0);
        }
        // userId 9999 is not the buyer, so this row must never appear in the buyer's list.
        server().list("inquiries").add(Store.json("id", "90002", "userId", "9999", "pid", "6002", "reqNum", "1"));
        InquiryListActivity.startActivity(mHost);
        InquiryListActivity list = Robolectric.buildActivity(InquiryListActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(list, R.id.base_loading_retry));

        // logged in, but nothing of this buyer's: the retry shows the empty view, not others' inquiries
        loginAsBuyer();
        // The retry click makes the list request again, now with the buyer's session.
        list.findViewById(R.id.base_loading_retry).performClick();
        waitFor(() -> shown(list, R.id.base_loading_empty_text));
        // Zero rows proves the other user's inquiry was filtered out and not shown.
        assertEquals(0, findRecycler(list.getWindow().getDecorView()).getAdapter().getItemCount());
    }
}
