/*
 * Exercises the products tab of the search results through the shared tab base, which opens the
 * screen and exposes the tab root and its RecyclerView. ids reads product ids from whichever
 * adapter the list or grid mode uses. Tests add products to the stub server under its lock, then
 * drive paging, sorting, the grid switch, the filter popup, the empty state and a failing answer.
 * Each step waits for the list to settle on an expected id order. Popups are read from the
 * application's shadow as the most recent one.
 */
package com.sylarel.international.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.LoginActivity;
import com.sylarel.international.activity.ProductDetailActivity;
import com.sylarel.international.adapter.SearchResultProductOneAdapter;
import com.sylarel.international.adapter.SearchResultProductTwoAdapter;
import com.sylarel.international.fragment.PurchaserSearchResultProductFragment;
import com.sylarel.international.model.response.SearchProductResponse;
import com.sylarel.international.stubserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q3: the products tab of the search results. */
public class PurchaserSearchResultProductFragmentTest extends SearchResultTabTestBase {

    public PurchaserSearchResultProductFragmentTest() {
        super(PurchaserSearchResultProductFragment.class);
    }

    /** The product ids the list shows, in order. */
    @Override
    protected List<String> ids() {
        // List and grid modes use different adapter classes over the same row type, so ids reads
        // the same way in either mode.
        List<SearchProductResponse.Products> data = mList.getAdapter() instanceof SearchResultProductOneAdapter
                ? ((SearchResultProductOneAdapter) mList.getAdapter()).getListDatas()
                : ((SearchResultProductTwoAdapter) mList.getAdapter()).getListDatas();
        List<String> ids = new ArrayList<>();
        for (SearchProductResponse.Products p : data) {
            // The id is everything after the first "id=" in the link, so a link ending in
            // "?id=6005" gives "6005". Without "id=", indexOf returns -1 and the text from index 2
            // on is returned.
            ids.add(p.getLink().substring(p.getLink().indexOf("id=") + 3));
        }
        return ids;
    }

    private boolean emptyShown() {
        View action = mRoot.findViewById(R.id.purchaser_search_result_empty_to_qiugou);
        // The action is null until the empty-state layout is in the tab, and present but hidden
        // while rows show.
        return action != null && action.isShown();
    }

    /** The content of the popup once one shows (the sort menu, the filter panel). */
    private static View latestPopup() {
        waitFor(() -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void clickText(ViewGroup row, String text) {
        // Children are read as TextViews; the first whose text matches exactly is clicked and the
        // search stops there.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(text)) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void addLamps(int count) {
        // Edits the shared product list under the server's lock, the same lock each server change
        // in these tests takes.
        synchronized (server()) {
            JsonArray products = server().list("products");
            for (int i = 1; i <= count; i++) {
                // Lamp i gets id 7000+i and hotIndex 100-i, so 7001 has 99 and 7045 has 55. Every
                // name contains "Lamp", so popularity puts 7045 last.
                products.add(Store.json("id", String.valueOf(7000 + i), "name", "Desk Lamp " + i, "shopId", "5001",
                        "categoryId", 12, "price", "5.00", "hotIndex", String.valueOf(100 - i)));
            }
        }
    }

    /** Scrolls to the last row: the list asks for the next page. */
    private void scrollToEnd() {
        // Bringing the last row on screen is what asks for the next page; running the looper lets
        // that request start.
        mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
        idleMainLooper();
    }

    @Test
    public void pagingAsksLoggedOutUserToLogInAndBackToTop() {
        addLamps(45);
        open("lamp");
        // Pages hold ten rows: 10 at first, then 20, 30 and 40 after each scroll. The fifth page
        // brings the last 5 of the 45 lamps.
        waitFor(() -> ids().size() == 10);
        for (int rows = 20; rows <= 40; rows += 10) {
            final int n = rows;
            scrollToEnd();
            waitFor(() -> ids().size() == n);
        }
        // Through four pages no login screen has been started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The fifth page of a logged-out user asks to log in; then no more pages.
        scrollToEnd();
        waitFor(() -> ids().size() == 45);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The last row is the least popular lamp, 7045 with hotIndex 55.
        assertEquals("7045", ids().get(44));

        // Back to top.
        assertTrue(((LinearLayoutManager) mList.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        mRoot.findViewById(R.id.search_result_product_float_up).performClick();
        waitFor(() -> ((LinearLayoutManager) mList.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void sortsPopularityGridAndProductTap() {
        open("toy");
        // Best match: the word in the name first, then by popularity.
        waitForIds("6006", "6005", "6007");
        sortBy(R.string.price_low_to_high);
        waitForIds("6007", "6005", "6006");
        // The popularity tap reorders the rows and also sets the sort title back to best match, as
        // the assertion after it shows.
        mRoot.findViewById(R.id.ll_search_result_product_hot).performClick();
        waitForIds("6005", "6006", "6007");
        assertEquals(mActivity.getString(R.string.best_match),
                ((TextView) mRoot.findViewById(R.id.tv_search_result_product_sort_title)).getText().toString());
        sortBy(R.string.price_high_to_low);
        waitForIds("6006", "6005", "6007");

        // Grid and back keep the rows without asking again.
        mRoot.findViewById(R.id.ll_search_result_product_grid).performClick();
        assertTrue(mList.getAdapter() instanceof SearchResultProductTwoAdapter);
        assertEquals(Arrays.asList("6006", "6005", "6007"), ids());
        mRoot.findViewById(R.id.ll_search_result_product_grid).performClick();
        assertTrue(mList.getAdapter() instanceof SearchResultProductOneAdapter);
        // Lets the list bind its rows so a view holder exists at position 1.
        idleMainLooper();
        // In the price-high-to-low order, position 1 is 6005, so the detail screen gets that id.
        mList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6005", detail.getStringExtra("id"));
    }

    /**
     * Opens the sort popup and clicks the entry whose text is the given string.
     */
    private void sortBy(int textId) {
        mRoot.findViewById(R.id.ll_search_result_product_sort).performClick();
        clickText((ViewGroup) latestPopup(), mActivity.getString(textId));
    }

    @Test
    public void filterPanelNarrowsResults() {
        open("toy");
        waitForIds("6006", "6005", "6007");
        mRoot.findViewById(R.id.ll_search_result_product_select).performClick();
        View panel = latestPopup();
        // Committing with this category leaves 6007 out.
        clickText((ViewGroup) panel.findViewById(R.id.ftl_cate), "Plush Toys");
        panel.findViewById(R.id.commit_btn).performClick();
        waitForIds("6006", "6005");

        // Trading companies only: none sells toys, the empty state shows.
        mRoot.findViewById(R.id.ll_search_result_product_select).performClick();
        panel = latestPopup();
        clickText((ViewGroup) panel.findViewById(R.id.ftl_productsource), "Trading company");
        // Picking trading companies also checks the panel's check box, so the commit narrows on
        // both.
        assertTrue(((CheckBox) panel.findViewById(R.id.ftl_product_idenfy_check_box)).isChecked());
        panel.findViewById(R.id.commit_btn).performClick();
        waitFor(this::emptyShown);
    }

    @Test
    public void emptyStateCustomerServiceAndServerFailure() {
        loginAsBuyer();
        open("zzqx");
        waitFor(this::emptyShown);
        View customer = mRoot.findViewById(R.id.purchaser_search_result_empty_to_customer);
        waitFor(() -> customer.getVisibility() == View.VISIBLE);
        customer.performClick();
        // The empty state's service entry shows for a logged-in user, and tapping it shows a toast
        // with the chat id.
        assertEquals("Chat: service_search_001", ShadowToast.getTextOfLatestToast());

        // A failing server answer shows the error view; retry loads the list.
        JsonPrimitive broken = new JsonPrimitive("broken");
        synchronized (server()) {
            server().list("products").add(broken);
        }
        open("plush");
        waitFor(() -> mRoot.findViewById(R.id.base_loading_retry) != null && mRoot.findViewById(R.id.base_loading_retry).isShown());
        // Taking the string out before the retry lets the same request succeed.
        synchronized (server()) {
            server().list("products").remove(broken);
        }
        mRoot.findViewById(R.id.base_loading_retry).performClick();
        // The retry reloads "plush", giving 6005 then 6006.
        waitForIds("6005", "6006");
    }
}
