package com.sylarel.international.shop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ImagePreviewActivity;
import com.sylarel.international.activity.ProductDetailActivity;
import com.sylarel.international.activity.ShopDetailActivity;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;
import com.sylarel.international.stubserver.Handler;
import com.sylarel.international.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1: the shop detail screen, its home page, info page and card. */
public class ShopDetailActivityTest extends AppTestBase {

    /**
     * Returns right after setup without waiting for the pages, so a caller can watch for states
     * other than a built pager.
     */
    private static ShopDetailActivity start(String url) {
        Intent intent = Routers.resolve(url, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    /** Starts the screen for the URL and waits until the shop's info built its pages. */
    private static ShopDetailActivity open(String url) {
        ShopDetailActivity activity = start(url);
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.vp_shop_detail)).getAdapter() != null);
        return activity;
    }

    private static RecyclerView products(Activity a) {
        // The home page is found as the parent of its notice text; its rv_list is a
        // PullToRefreshRecyclerView whose inner RecyclerView holds the product rows.
        View home = (View) a.findViewById(R.id.tv_shop_detail_home_tip).getParent();
        return ((PullToRefreshRecyclerView) home.findViewById(R.id.rv_list)).getRefreshView();
    }

    /**
     * Both specs are EXACTLY, so the view takes exactly w by h; a RecyclerView only creates child
     * views once laid out.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void homeShowsNoticePhotosAndMainProducts() {
        ShopDetailActivity a = open("sylarel://shopDetail?id=5001");
        TextView tip = a.findViewById(R.id.tv_shop_detail_home_tip);
        RecyclerView rv = products(a);
        // The item count is 1 when the list holds only the head row, so a count above 1 together
        // with a visible notice means both loads have arrived.
        waitFor(() -> tip.isShown() && rv.getAdapter().getItemCount() > 1);
        assertEquals("Welcome to Bright Home Supplies. Samples available on request.", tip.getText().toString());
        // Without a tab parameter the pager starts on page 0, the home page.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_shop_detail)).getCurrentItem());
        assertEquals("Bright Home Supplies",
                ((TextView) a.findViewById(R.id.tv_shop_detail_info_card_name)).getText().toString());
        // head + 2 main products (6001, 6003) + foot of a short last page
        assertEquals(4, rv.getAdapter().getItemCount());

        layout(rv, 480, 800);
        // The photo list sits inside the head row, so it can only be found after the outer list
        // has been laid out.
        RecyclerView real = rv.findViewById(R.id.rv_shop_detail_home_real);
        assertEquals(2, real.getAdapter().getItemCount());
        layout(real, 480, 200);
        // Tapping the photo at index 1 sends that index as the preview position, along with the
        // whole list of photo URLs.
        real.getChildAt(1).findViewById(R.id.iv_shop_detail_home_real).performClick();
        Intent preview = next();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<String> urls = preview.getStringArrayListExtra(Routers.EXTRA_IMAGE_URLS);
        assertTrue(urls.get(1).endsWith("img/shop5001-2.png"));
        assertEquals(1, preview.getIntExtra(Routers.EXTRA_IMAGE_POSITION, -1));

        // Child 0 is the head, so child 1 is the first product, 6001.
        rv.getChildAt(1).performClick();
        Intent product = next();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("6001", product.getStringExtra("id"));
    }

    @Test
    public void mainProductsPageOnAndEmptyShopJumpsToProducts() {
        // Adds 21 main products to shop 5003, with ids "790" to "7920". A page holds 20, so the
        // first load shows 21 rows: the head plus 20.
        for (int i = 0; i < 21; i++) {
            server().list("products").add(Store.json("id", "79" + i, "shopId", "5003", "name", "Cable " + i,
                    "price", "1.00", "currency", "USD", "minOrder", "10", "mainProduct", true));
        }
        ShopDetailActivity a = open("sylarel://shopDetail?id=5003");
        RecyclerView rv = products(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);   // head + a full page of 20
        layout(rv, 480, 800);
        // Scrolling to the last row and laying out again binds that row, which asks for the next
        // page. The count of 24 is head + 22 products + foot, so the second page brought two
        // products.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv, 480, 800);
        waitFor(() -> rv.getAdapter().getItemCount() == 24);   // + 2 more and the foot

        // a shop with no main products shows the empty state; its button opens the products page
        server().list("shops").add(Store.json("id", "5999", "name", "Empty Shop", "notice", ""));
        // Shop 5999 has an empty notice and no products, so the notice row is hidden and the empty
        // state shows.
        ShopDetailActivity empty = open("sylarel://shopDetail?id=5999");
        // The empty view only exists once the empty product answer has come back, so the lookup
        // stays null until then.
        waitFor(() -> empty.findViewById(R.id.tv_shop_detail_home_empty_goto) != null);
        assertEquals(View.GONE, empty.findViewById(R.id.tv_shop_detail_home_tip).getVisibility());
        empty.findViewById(R.id.tv_shop_detail_home_empty_goto).performClick();
        // Runs anything the click posted before the pager's page is read.
        idleMainLooper();
        assertEquals(ShopDetailActivity.TAB_PRODUCT, ((ViewPager) empty.findViewById(R.id.vp_shop_detail)).getCurrentItem());
    }

    @Test
    public void infoPageShowsDetailsCopiesContactsOpensPicturesAndEvaluations() {
        // The tab parameter picks the starting page, and "tab=3" must select TAB_INFO.
        ShopDetailActivity a = open("sylarel://shopDetail?id=5001&tab=3");
        assertEquals(ShopDetailActivity.TAB_INFO, ((ViewPager) a.findViewById(R.id.vp_shop_detail)).getCurrentItem());
        assertEquals("No. 18 Futian Road, Yiwu, Zhejiang, China",
                ((TextView) a.findViewById(R.id.tv_shop_detail_info_address)).getText().toString());
        // The sell channels appear as their localized names joined by "、", here both trades for
        // shop 5001.
        assertEquals(a.getString(R.string.domestic_trade) + "、" + a.getString(R.string.foreign_trade),
                ((TextView) a.findViewById(R.id.tv_shop_detail_info_sell_channel)).getText().toString());

        // Tapping this contact copies its value, 50015001 for shop 5001, to the clipboard.
        a.findViewById(R.id.tv_shop_detail_info_contact_qq).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("50015001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        RecyclerView pics = a.findViewById(R.id.rv_shop_detail_info_pic);
        layout(pics, 480, 200);
        // The tapped picture's index, 1, becomes the preview position, and both picture URLs go
        // along.
        pics.getChildAt(1).performClick();
        Intent preview = next();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(Routers.EXTRA_IMAGE_POSITION, -1));
        assertEquals(2, preview.getStringArrayListExtra(Routers.EXTRA_IMAGE_URLS).size());

        a.findViewById(R.id.tv_shop_detail_info_evaluate_jump).performClick();
        Intent evaluations = next();
        // The evaluations link starts ShopDetailActivity again; built from that intent, it must
        // open on TAB_EVALUATE once its pages exist.
        ShopDetailActivity b = Robolectric.buildActivity(ShopDetailActivity.class, evaluations).setup().get();
        waitFor(() -> ((ViewPager) b.findViewById(R.id.vp_shop_detail)).getAdapter() != null);
        assertEquals(ShopDetailActivity.TAB_EVALUATE, ((ViewPager) b.findViewById(R.id.vp_shop_detail)).getCurrentItem());

        // rows without a value are hidden (shop 5004 has no contact details)
        ShopDetailActivity c = open("sylarel://shopDetail?id=5004&tab=3");
        assertEquals(View.GONE, c.findViewById(R.id.fl_shop_detail_info_contact_qq).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.fl_shop_detail_info_pic).getVisibility());
    }

    @Test
    public void cardHidesAContactRowTheServerSendsAsNull() {
        // handler replaced: the shop info answer carries a null fax
        Map<String, Handler> handlers = handlers();
        String api = "mtop.shop.store.getShopDetailV5Info";
        Handler info = handlers.get(api);
        // The replacement calls the original handler and sets the fax in its shopContact object to
        // JSON null. The finally block puts the original back even when an assertion fails, so
        // later tests get the normal answer.
        handlers.put(api, call -> {
            JsonObject out = (JsonObject) info.handle(call);
            out.getAsJsonObject("shopContact").add("fax", JsonNull.INSTANCE);
            return out;
        });
        try {
            ShopDetailActivity a = open("sylarel://shopDetail?id=5001");
            // The card's name view may appear later than the pager, so the wait needs both the
            // view and a non-empty name.
            waitFor(() -> a.findViewById(R.id.tv_shop_detail_info_card_name) != null
                    && !text(a, R.id.tv_shop_detail_info_card_name).isEmpty());
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_shop_detail_info_card_contact_qq).getVisibility());
            // A contact sent as null hides its row, while a contact with a value stays visible.
            assertEquals(View.GONE, a.findViewById(R.id.ll_shop_detail_info_card_contact_fax).getVisibility());
        } finally {
            handlers.put(api, info);
        }
    }

    @Test
    public void unknownShopShowsError() {
        // Shop id 0 is unknown, so the screen shows the retry view; this test waits for that view
        // rather than for the pages.
        ShopDetailActivity a = start("sylarel://shopDetail?id=0");
        waitFor(() -> a.findViewById(R.id.base_loading_retry) != null);
        assertTrue(a.findViewById(R.id.base_loading_retry).isShown());
    }
}
