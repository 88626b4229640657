/*
 * Drives the shop and product poster screens, each started through its own start helper and built
 * from the recorded intent. Its share grid is tapped after both views are laid out by hand. Tests
 * check the shown text and QR image, the share chooser, the saved file, and the storage-permission
 * refusal. They also check that the poster is drawn on the main thread when it is saved. Saving
 * tests grant storage permission on the application shadow before setup; the refusal test grants
 * nothing and answers the permission fragment itself.
 */
package com.sylarel.international.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ProductDetailActivity;
import com.sylarel.international.activity.ProductPosterActivity;
import com.sylarel.international.activity.ShopPosterActivity;
import com.sylarel.international.base.manager.FileManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.ProductDetailInfoResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P4: shop and product posters, started by Android with their start(...) extras. */
public class PosterActivityTest extends AppTestBase {

    /**
     * These are positions in the share grid: 0 shares and 4 saves.
     */
    private static final int WHATSAPP = 0;
    private static final int SAVE = 4;

    /**
     * Width is fixed and height capped, then the view is placed at the height it measured, so a
     * 2000 cap on a shorter poster leaves it at its own height.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, w, v.getMeasuredHeight());
    }

    /** Taps a target of the share grid once the poster is laid out. */
    private static void tap(Activity a, int gridId, int posterId, int position) {
        // Without a layout, the grid has no children to click and the poster has no size.
        layout(a.findViewById(posterId), 480, 2000);
        RecyclerView grid = a.findViewById(gridId);
        layout(grid, 480, 400);
        grid.getChildAt(position).performClick();
        // Runs posted main-thread work so the effects of the tap are in place for the checks that
        // follow.
        idleMainLooper();
    }

    /** Adds a small view to the poster that notes each thread it is drawn on. */
    private static List<Thread> drawThreads(ViewGroup poster) {
        // Drawing may happen on a thread other than the test's, so the list accepts concurrent
        // adds.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        View probe = new View(poster.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                threads.add(Thread.currentThread());
            }
        };
        // A plain View skips onDraw unless this flag is cleared.
        probe.setWillNotDraw(false);
        poster.addView(probe, new ViewGroup.LayoutParams(10, 10));
        return threads;
    }

    private static void assertDrawnOnMainThread(List<Thread> threads) {
        // An empty list would pass the loop without checking anything, so at least one draw is
        // required.
        assertFalse(threads.isEmpty());
        for (Thread thread : threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    private static Intent chooserTarget(Intent started) {
        // A share goes through a chooser, and the real target is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shopPosterShowsQrSharesAndSaves() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are a name, null and shop id 5001, which also names the saved file below.
        ShopPosterActivity.start(host, "Bright Home Supplies", null, "5001");
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Granted before setup so the save finds the permission already held.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopPosterActivity a = Robolectric.buildActivity(ShopPosterActivity.class, intent).setup().get();
        assertEquals("Bright Home Supplies", ((TextView) a.findViewById(R.id.tv_shop_poster_name)).getText().toString());
        ImageView qr = a.findViewById(R.id.iv_shop_poster_qr);
        // The QR image arrives asynchronously, so this waits with a longer bound.
        waitFor(() -> qr.getDrawable() != null, 10000);

        tap(a, R.id.ll_shop_poster_recycler, R.id.ll_shop_poster, WHATSAPP);
        Intent send = chooserTarget(shadowOf(app()).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The poster is attached to the share as a stream.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(a.getString(R.string.share_successfully), ShadowToast.getTextOfLatestToast());

        // Saving writes the shop id plus ".jpg" into the download directory.
        File saved = new File(FileManager.getInstance().getDownloadDir(), "5001.jpg");
        tap(a, R.id.ll_shop_poster_recycler, R.id.ll_shop_poster, SAVE);
        // the save reports with a toast; Robolectric's ImageDecoder cannot read the file for
        // MediaStore.insertImage, so the report here is "Save failed" although the file is written
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void shopPosterIsDrawnOnTheMainThreadWhenSaved() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopPosterActivity.start(host, "Bright Home Supplies", null, "5001");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopPosterActivity a = Robolectric.buildActivity(ShopPosterActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // The probe is added before the tap so the save's drawing of the poster reaches it.
        List<Thread> threads = drawThreads(a.findViewById(R.id.ll_shop_poster));
        tap(a, R.id.ll_shop_poster_recycler, R.id.ll_shop_poster, SAVE);
        // The single toast marks the save as finished before the threads are checked.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertDrawnOnMainThread(threads);
    }

    @Test
    public void productPosterIsDrawnOnTheMainThreadWhenSaved() {
        // The detail screen is opened from a route URI, so it loads product 6001 by itself.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                Routers.resolve("sylarel://productDetail?id=6001", app())).setup().get();
        // The poster takes the detail screen's loaded mDetail field, read by reflection once the
        // load has set it.
        waitFor(() -> ReflectionHelpers.getField(detail, "mDetail") != null);
        ProductPosterActivity.start(detail, ReflectionHelpers.getField(detail, "mDetail"));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProductPosterActivity a = Robolectric.buildActivity(ProductPosterActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        List<Thread> threads = drawThreads(a.findViewById(R.id.ll_product_poster));
        tap(a, R.id.ll_product_poster_recycler, R.id.ll_product_poster, SAVE);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertDrawnOnMainThread(threads);
    }

    @Test
    public void productPosterShowsProductAndRefusedPermissionSharesNothing() {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                Routers.resolve("sylarel://productDetail?id=6001", app())).setup().get();
        waitFor(() -> ReflectionHelpers.getField(detail, "mDetail") != null);
        ProductDetailInfoResponse info = ReflectionHelpers.getField(detail, "mDetail");
        ProductPosterActivity.start(detail, info);
        ProductPosterActivity a = Robolectric.buildActivity(ProductPosterActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        assertEquals("Stainless Steel Kitchen Knife Set",
                ((TextView) a.findViewById(R.id.tv_product_poster_name)).getText().toString());
        // The price unit and the amount are separate views.
        assertEquals("$", ((TextView) a.findViewById(R.id.tv_product_poster_price_unit)).getText().toString());
        assertEquals("12.50", ((TextView) a.findViewById(R.id.tv_product_poster_price)).getText().toString());
        ImageView qr = a.findViewById(R.id.iv_product_poster_qr);
        waitFor(() -> qr.getDrawable() != null, 10000);

        // storage permission refused: a hint, no share, no file
        tap(a, R.id.ll_product_poster_recycler, R.id.ll_product_poster, SAVE);
        // No grant was made, so saving asks for permission. The permission fragment is found by
        // its tag and given a refusal directly.
        android.app.Fragment asker = a.getFragmentManager().findFragmentByTag("RxPermissionsStandIn");
        asker.onRequestPermissionsResult(0x2a, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idleMainLooper();
        assertEquals(a.getString(R.string.please_turn_on_storage_permission), ShadowToast.getTextOfLatestToast());
        // The only recorded start is the permission request; nothing follows it, so no chooser was
        // started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // No 6001.jpg was written either.
        assertFalse(new File(FileManager.getInstance().getDownloadDir(), "6001.jpg").exists());
    }
}
