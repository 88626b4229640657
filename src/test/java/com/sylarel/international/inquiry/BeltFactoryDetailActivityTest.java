/*
 * Robolectric tests of the industrial-belt factory detail screen, opened through its own
 * startActivity helper from a bare host activity so the intent extras are exactly those the app
 * writes. Each test waits until the factory name is filled, which marks the detail as loaded. The
 * first test walks the seeded factory 5001 through its header, tabs, category filter, picture
 * preview, shop links and chat start; the second uses factory 5002, whose chat is not open, and
 * then renames it on the stub server to check that pull-to-refresh reloads the detail and ends the
 * spinner.
 */
package com.sylarel.international.inquiry;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ImagePreviewActivity;
import com.sylarel.international.activity.ShopDetailActivity;
import com.sylarel.international.activity.belt.BeltFactoryDetailActivity;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.refresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I3: the industrial-belt factory detail. */
public class BeltFactoryDetailActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // INTERNET is granted on the shadowed application before each test so the screen's
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /** Opens the factory as the app does and waits for its detail. */
    private static BeltFactoryDetailActivity open(String factoryId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only records the start on the host's shadow; the recorded intent then builds
        // the screen.
        BeltFactoryDetailActivity.startActivity(host, factoryId);
        BeltFactoryDetailActivity activity = Robolectric.buildActivity(BeltFactoryDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The factory name is filled only once the detail answer arrives, so a non-empty name
        // means the header has loaded.
        waitFor(() -> text(activity, R.id.tv_factory_name).length() > 0);
        return activity;
    }

    private static int count(Activity activity, int id) {
        // Throws if the list has no adapter yet, so callers first wait on a condition that holds
        // only once it is set.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The laid-out item view at position of the list (scrolled to it first). */
    private static View item(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.scrollToPosition(position);
        // Width is capped at 2000 and height left unspecified so the list can lay out every row;
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsFactoryTabsCategoriesPreviewLinksAndChat() {
        BeltFactoryDetailActivity activity = open("5001");
        assertEquals("Bright Home Supplies", text(activity, R.id.tv_factory_name));
        assertEquals("9 years", text(activity, R.id.tv_factory_years));
        assertEquals("98% positive", text(activity, R.id.tv_factory_praise));
        assertTrue(shown(activity, R.id.tv_factory_praise));
        // Garden Tools has no products, so it is not a main category
        assertEquals("Main：Kitchenware, Home Decor", text(activity, R.id.tv_factory_main));
        assertEquals("No. 18 Futian Road, Yiwu, Zhejiang, China", text(activity, R.id.tv_factory_address));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Selecting tab 2 shows the qualification view and hides both the overview and the
        // cooperation view, so only one tab view shows at a time.
        assertEquals(3, tabs.getTabCount());
        assertTrue(shown(activity, R.id.factory_overview));
        assertFalse(shown(activity, R.id.factory_qualification));
        tabs.getTabAt(2).select();
        assertTrue(shown(activity, R.id.factory_qualification));
        assertFalse(shown(activity, R.id.factory_overview));
        assertFalse(shown(activity, R.id.factory_cooperation));

        // All + 3 categories; all 4 products; an empty category shows the empty view, another its products
        waitFor(() -> count(activity, R.id.rv_label) == 4 && count(activity, R.id.rv_product) == 4);
        // Label 3 is the category without products, so the product content gives way to the empty
        // view.
        item(activity, R.id.rv_label, 3).findViewById(R.id.tv_belt_label).performClick();
        waitFor(() -> shown(activity, R.id.ll_product_empty));
        assertFalse(shown(activity, R.id.ll_product_content));
        assertTrue(activity.findViewById(R.id.rv_label).isShown()); // another category can still be chosen
        // Label 2's category holds 1 product, which brings the content back with a single row.
        item(activity, R.id.rv_label, 2).findViewById(R.id.tv_belt_label).performClick();
        waitFor(() -> shown(activity, R.id.ll_product_content) && count(activity, R.id.rv_product) == 1);
        assertFalse(shown(activity, R.id.ll_product_empty));

        // video first, then 3 pictures; the second item previews picture 0 of the 3
        assertEquals(4, count(activity, R.id.rv_pics));
        // With the video at item 0, item 1 is picture 0, so the preview receives the 3 picture
        // URLs and starts at index 0.
        item(activity, R.id.rv_pics, 1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getStringArrayListExtra(Routers.EXTRA_IMAGE_URLS).size());
        assertEquals(0, preview.getIntExtra(Routers.EXTRA_IMAGE_POSITION, -1));

        activity.findViewById(R.id.tv_all_product).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("5001", all.getStringExtra("id"));
        // The all-products link opens the shop on its tab "1", while the store link below opens it
        // with no tab extra.
        assertEquals("1", all.getStringExtra("tab"));
        activity.findViewById(R.id.tv_goto_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("5001", store.getStringExtra("id"));
        assertNull(store.getStringExtra("tab"));

        activity.findViewById(R.id.tv_enquiry).performClick();
        // The chat session is keyed as "seller" followed by the factory id.
        waitFor(() -> NimUIKit.getStartedSessions().contains("seller5001"));
    }

    @Test
    public void notOpenedChatShowsDialogAndPullRefreshReloads() {
        BeltFactoryDetailActivity activity = open("5002");
        // Factory 5002 has no praise text, so that view is hidden.
        assertFalse(shown(activity, R.id.tv_factory_praise));
        waitFor(() -> count(activity, R.id.rv_pics) == 1);

        activity.findViewById(R.id.tv_enquiry).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Happy Toys Factory has not opened online chat yet. Please try again later.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No session is started when the dialog appears instead of the chat.
        assertFalse(NimUIKit.getStartedSessions().contains("seller5002"));
        dialog.dismiss();

        // The shop's name is changed on the server, so a reload must show the new name.
        server().find("shops", "id", "5002").addProperty("name", "Happy Toys Co.");
        PullToRefreshLayout refresh = activity.findViewById(R.id.pull_to_refresh);
        // The spinner is turned on first so that the final wait proves the screen turns it off
        // after reloading.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> "Happy Toys Co.".equals(text(activity, R.id.tv_factory_name)) && !refresh.isRefreshing());
    }
}
