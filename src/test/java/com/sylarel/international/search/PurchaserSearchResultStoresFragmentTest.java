/*
 * Tests the stores tab of the search results, reading shop ids from the store adapter with an
 * empty id for each buying-request advert row. Shops are added to the stub server, under its lock,
 * with a search-info entry and optional matching products. The tab is then paged, sorted,
 * filtered, searched again by event and checked for a stale logo. Each step waits for an exact id
 * order, advert row included, because loads finish asynchronously.
 */
package com.sylarel.international.search;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sylarel.international.R;
import com.sylarel.international.activity.ShopDetailActivity;
import com.sylarel.international.adapter.SearchResultStoreAdapter;
import com.sylarel.international.model.event.PurchaserDoProductSearchEvent;
import com.sylarel.international.stubserver.Server;
import com.sylarel.international.stubserver.Store;
import com.sylarel.international.fragment.PurchaserSearchResultStoresFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q4: the stores tab of the search results. */
public class PurchaserSearchResultStoresFragmentTest extends SearchResultTabTestBase {

    public PurchaserSearchResultStoresFragmentTest() {
        super(PurchaserSearchResultStoresFragment.class);
    }

    /** The shop ids the list shows in order; "" for the buying-request advert rows. */
    @Override
    protected List<String> ids() {
        SearchResultStoreAdapter adapter = (SearchResultStoreAdapter) mList.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 1 marks an advert row, which has no shop item. It is recorded as "" so
            // positions still line up with the adapter.
            ids.add(adapter.getItemViewType(i) == 1 ? "" : String.valueOf(adapter.getItem(i).getId()));
        }
        return ids;
    }

    /**
     * Product ids are the shop id, then "0", then the index: shop 9201 with three hot values gets
     * 920100, 920101 and 920102. The shop's searchShopInfo entry, keyed by its id, carries the
     * verified flag and sellChannel.
     */
    private static void addShop(String id, String name, boolean verified, int sellChannel, int... productHots) {
        synchronized (server()) {
            server().list("shops").add(Store.json("id", id, "name", name, "location", "Fujian, China"));
            server().obj("searchShopInfo").add(id, Store.json("verified", verified, "sellChannel", sellChannel));
            JsonArray products = server().list("products");
            for (int i = 0; i < productHots.length; i++) {
                products.add(Store.json("id", id + "0" + i, "name", "Lamp " + id + "-" + i, "shopId", id,
                        "categoryId", 12, "price", "5.00", "hotIndex", String.valueOf(productHots[i])));
            }
        }
    }

    @Test
    public void pagingWithBuyingRequestRowAndStoreTap() {
        // Adds twenty-five verified shops, 9110 to 9134, all matching "lantern".
        for (int i = 10; i < 35; i++) {
            addShop("91" + i, "Lantern Works " + i, true, 1);
        }
        open("lantern");
        // The first page holds twenty shops.
        waitFor(() -> ids().size() == 20);
        // Scrolling to row 19 asks for the next page.
        mList.scrollToPosition(19);
        idleMainLooper();
        // The second page comes after the buying-request row at position 20.
        waitFor(() -> ids().size() == 26);
        assertEquals("", ids().get(20));
        assertEquals("9134", ids().get(25));

        // Scrolling back to the top binds row 0 so its view holder can be clicked.
        mList.scrollToPosition(0);
        idleMainLooper();
        mList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shop = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen gets the id of the tapped row.
        assertEquals(ids().get(0), shop.getStringExtra("id"));
    }

    @Test
    public void sortsFilterAndEmptyState() {
        // 9201 is verified, sellChannel 2, with three products at 100; 9202 is verified,
        // sellChannel 1, with one at 900; 9203 is unverified. The default order puts 9201 first
        // and leaves 9203 out.
        addShop("9201", "Lamp Alpha", true, 2, 100, 100, 100);
        addShop("9202", "Lamp Beta", true, 1, 900);
        addShop("9203", "Lamp Gamma", false, 1, 50);
        open("lamp");
        // Default: verified shops only, the one with more matching products first; then the advert row.
        waitForIds("9201", "9202", "");
        // Sorting by best sellers puts 9202 first; the default control restores the earlier order.
        mRoot.findViewById(R.id.ll_search_result_store_sellBest).performClick();
        waitForIds("9202", "9201", "");
        mRoot.findViewById(R.id.ll_search_result_store_sortDefault).performClick();
        waitForIds("9201", "9202", "");

        // Filter: domestic trade, unverified shops too.
        mRoot.findViewById(R.id.ll_search_result_store_select).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first chip of the trade-type row is checked to be the domestic one before it is
        // tapped.
        TextView domestic = (TextView) ((ViewGroup) panel.findViewById(R.id.ftl_tradetype)).getChildAt(0);
        assertEquals(mActivity.getString(R.string.domestic_trades), domestic.getText().toString());
        domestic.performClick();
        ((CheckBox) panel.findViewById(R.id.ftl_product_idenfy_check_box)).setChecked(false);
        panel.findViewById(R.id.commit_btn).performClick();
        waitForIds("9202", "9203", "");

        // Opens a fresh screen for a word no shop matches; the empty title is awaited because it
        // appears only after the answer.
        open("zzqx");
        waitFor(() -> mRoot.findViewById(R.id.purchaser_search_result_empty_title) != null
                && mRoot.findViewById(R.id.purchaser_search_result_empty_title).isShown());
        assertEquals(mActivity.getString(R.string.sorry_no_matching_stores_were_found),
                ((TextView) mRoot.findViewById(R.id.purchaser_search_result_empty_title)).getText().toString());
        // With no match there are no rows at all, not even the advert row.
        assertTrue(ids().isEmpty());
    }

    /** A new keyword search, as the results screen sends it to its tabs. */
    private static void research(String word) {
        // The event is posted on the default bus, and the tab reacts without being reopened.
        PurchaserDoProductSearchEvent event = new PurchaserDoProductSearchEvent();
        event.setmCurrentSearchWord(word);
        EventBus.getDefault().post(event);
    }

    @Test
    public void newKeywordDropsTheSalesChannelFilter() {
        addShop("9301", "Platypus Exports", true, 2);
        addShop("9302", "Platypus Homeware", true, 1);
        open("platypus");
        waitForIds("9301", "9302", "");
        mRoot.findViewById(R.id.ll_search_result_store_select).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) panel.findViewById(R.id.ftl_tradetype)).getChildAt(0).performClick();
        panel.findViewById(R.id.commit_btn).performClick();
        waitForIds("9302", "");

        // Searching again, even for the same word, drops the sellChannel filter, so 9301 returns.
        research("platypus");
        waitForIds("9301", "9302", "");
    }

    /** The logo of the first row, once the list shows one. */
    private ImageView firstLogo() {
        RecyclerView.ViewHolder row = mList.findViewHolderForAdapterPosition(0);
        // Null until row 0 has a bound view holder.
        return row == null ? null : (ImageView) row.itemView.findViewById(R.id.shop_img);
    }

    @Test
    public void shopWithoutLogoShowsNoneInARowThatShowedOne() {
        addShop("9401", "Quokka Teapots", true, 1);
        synchronized (server()) {
            // Only 9401 gets a logo, so the row that shows it has an image to lose.
            server().find("shops", "id", "9401").addProperty("logo", Server.BASE_PLACEHOLDER + "img/shop9401.png");
        }
        addShop("9402", "Wombat Kettles", true, 1);
        open("quokka");
        waitForIds("9401", "");
        // The logo takes longer to show, so this wait passes a longer bound of 10000.
        waitFor(() -> firstLogo() != null && firstLogo().getDrawable() != null, 10000);

        // The new search rebinds row 0 to 9402, which has no logo.
        research("wombat");
        waitForIds("9402", "");
        idleMainLooper();
        // The reused row has to show no image rather than keep 9401's.
        assertNull(firstLogo().getDrawable());
    }
}
