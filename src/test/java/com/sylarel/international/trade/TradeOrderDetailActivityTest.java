/*
 * Robolectric tests of the trade order detail screen, run against a test server reached through
 * server(). Each test logs in as a buyer, opens the activity with the intent its own start(...)
 * builds, and waits for the status text because loading is asynchronous. It then drives clicks and
 * dialogs and checks the started intents, the clipboard, chat sessions, and the server's order
 * records. The tests share the server store, the default EventBus and ShadowDialog's latest
 * dialog, so each one reads dialogs right after the click that opens them.
 */
package com.sylarel.international.trade;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ImagePreviewActivity;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.foreign_trade.activity.TradeOrderDetailActivity;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoEvent;
import com.sylarel.international.stubserver.Store;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T2 order detail: show, preview, copy, chat, confirm the purchase order, upload vouchers. */
public class TradeOrderDetailActivityTest extends AppTestBase {

    /** waitFor with room for a loaded machine (other builds run alongside). */
    @Before
    public void login() {
        // Runs before every test, so each order below is loaded under a buyer session.
        loginAsBuyer();
    }

    /** Opens the detail with the intent its own start(...) builds. */
    private static TradeOrderDetailActivity open(String billNo) {
        // A bare host activity: calling start() on it records the launch intent instead of showing
        // the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TradeOrderDetailActivity.start(host, billNo);
        // Pops the recorded intent, so the screen gets exactly the extras start(...) puts in, such
        // as the bill number. setup() then runs the full lifecycle.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TradeOrderDetailActivity.class, intent).setup().get();
    }

    private static void waitForStatus(TradeOrderDetailActivity a, int statusRes) {
        // Resolving the string through the activity keeps the comparison in its locale. await
        // polls until the status view matches.
        String want = a.getString(statusRes);
        await(() -> want.equals(text(a, R.id.tv_status)));
    }

    private static void clickItem(RecyclerView rv, int position) {
        // Robolectric does not lay out views by itself. Without this explicit measure and layout
        // no holders are bound and findViewHolderForAdapterPosition returns null. The fixed 1000
        // by 2000 size must fit the clicked position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static RecyclerView grid(ViewGroup combination) {
        // Expects the voucher view to hold its image grid as its second child (index 1). A
        // different child order breaks this cast.
        return (RecyclerView) combination.getChildAt(1);
    }

    @Test
    public void showsOrderPreviewsCopiesAndChats() {
        // Order 0004 is seeded as to be settled, so the submit button offers the payment voucher
        // upload.
        TradeOrderDetailActivity a = open("FT202401040004");
        waitForStatus(a, R.string.foreign_exchange_to_be_settled);
        assertTrue(text(a, R.id.tv_order_no).endsWith("SO-24-0004"));
        assertTrue(text(a, R.id.tv_create_time).endsWith("2024-02-26 09:30:00"));
        assertEquals(a.getString(R.string.upload_payment_voucher), text(a, R.id.tv_submit));

        // Clicking banner position 1 must start the preview at index 1, whose URL is the bill's
        // second image (-2.png).
        clickItem(a.findViewById(R.id.banner_product_detail), 1);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(Routers.EXTRA_IMAGE_POSITION, -1));
        assertTrue(preview.getStringArrayListExtra(Routers.EXTRA_IMAGE_URLS).get(1).endsWith("bill-FT202401040004-2.png"));
        clickItem(grid(a.findViewById(R.id.icr_shipping_voucher)), 0);
        preview = shadowOf(a).getNextStartedActivity();
        assertTrue(preview.getStringArrayListExtra(Routers.EXTRA_IMAGE_URLS).get(0).endsWith("ship-FT202401040004-1.png"));

        // The copy button copies the bill number, not the displayed order number SO-24-0004.
        a.findViewById(R.id.tv_copy_username).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FT202401040004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.tv_online_communication).performClick();
        assertTrue(NimUIKit.getStartedSessions().contains("seller5004"));

        // a seller without a chat account: the "not activated" dialog
        TradeOrderDetailActivity b = open("FT202401020002");
        // This order's seller has no chat account, so the chat click opens a dialog instead of a
        // session.
        waitForStatus(b, R.string.to_be_confirmed);
        b.findViewById(R.id.tv_online_communication).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.unable_to_communicate_online), ((TextView) d.findViewById(R.id.tv_title)).getText().toString());

        // an unknown order number shows the error state
        TradeOrderDetailActivity c = open("FT000000000000");
        // The retry view may not exist until the error state appears, so it is null-checked before
        // isShown().
        await(() -> c.findViewById(R.id.base_loading_retry) != null
                && c.findViewById(R.id.base_loading_retry).isShown());
    }

    @Test
    public void confirmingPurchaseOrderChangesItsStatus() {
        TradeOrderDetailActivity a = open("FT202401010001");
        waitForStatus(a, R.string.to_be_confirmed);
        assertEquals(a.getString(R.string.confirm_the_purchase_order), text(a, R.id.tv_submit));
        a.findViewById(R.id.tv_submit).performClick();
        // Confirms through the right-hand button of the confirmation dialog opened by the submit
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitForStatus(a, R.string.foreign_exchange_to_be_settled);
        // The server record moves to status 4, the value the screen shows as foreign exchange to
        // be settled.
        assertEquals(4, server().find("orders", "billNo", "FT202401010001").get("saleOrderStatus").getAsInt());
    }

    @Test
    public void submitButtonShowsAgainWhenASentOrderIsToBeSettled() {
        TradeOrderDetailActivity a = open("FT202401050005");
        waitForStatus(a, R.string.to_be_confirmed);
        assertEquals(View.GONE, a.findViewById(R.id.tv_submit).getVisibility());
        // Editing the server record does not reach the screen by itself. Posting
        // RefreshOrderInfoEvent makes the activity load the order again.
        server().find("orders", "billNo", "FT202401050005").addProperty("saleOrderStatus", 4);
        EventBus.getDefault().post(new RefreshOrderInfoEvent());
        waitForStatus(a, R.string.foreign_exchange_to_be_settled);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_submit).getVisibility());
    }

    @Test
    public void completeOrderButtonShowsWithBothVouchersAndCompletesTheOrder() {
        // The record is edited before opening, so the first load already sees status 4. The final
        // assertion reads this same object, so it relies on the server updating the record in
        // place.
        JsonObject order = server().find("orders", "billNo", "FT202401060006");
        order.addProperty("saleOrderStatus", 4);
        TradeOrderDetailActivity a = open("FT202401060006");
        waitForStatus(a, R.string.foreign_exchange_to_be_settled);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_complete_order).getVisibility());
        a.findViewById(R.id.tv_complete_order).performClick();
        waitForStatus(a, R.string.str_completed);
        assertEquals(5, order.get("saleOrderStatus").getAsInt());
    }

    @Test
    public void uploadingVouchersSettlesTheOrder() throws IOException {
        // Granted up front so the gallery pick is not stopped by a storage permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TradeOrderDetailActivity a = open("FT202401030003");
        waitForStatus(a, R.string.foreign_exchange_to_be_settled);
        a.findViewById(R.id.tv_submit).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();

        // no voucher yet: refused, nothing sent
        upload.findViewById(R.id.tv_submit).performClick();
        // With no voucher chosen, submitting only shows a toast and the dialog stays open.
        assertEquals(a.getString(R.string.please_upload_the_payment_voucher), ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isShowing());

        // pick a photo in the gallery: it is uploaded to the server
        clickItem(upload.findViewById(R.id.choose_img_1), 0);
        // Lets posted main-thread work run so the pick intent has been started before it is read.
        idleMainLooper();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(a.getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Returns a file: Uri. PictureSelector.toPath hands back its path directly instead of
        // copying it into the cache.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView chosen = upload.findViewById(R.id.choose_img_1);
        // Waits until the grid holds two items, the count once the photo has been added.
        await(() -> chosen.getAdapter().getItemCount() == 2);
        ((EditText) upload.findViewById(R.id.et_terms_content)).setText("Paid by T/T");

        // This is the upload dialog's own submit button. The next dialog asks for confirmation.
        upload.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitForStatus(a, R.string.str_completed);
        JsonObject order = server().find("orders", "billNo", "FT202401030003");
        // Exactly one picture is stored. Its path contains files/, the upload location the server
        // returned.
        assertEquals(1, order.getAsJsonArray("buyerPic").size());
        assertTrue(Store.strings(order.getAsJsonArray("buyerPic")).get(0).contains("files/"));
        assertEquals("Paid by T/T", order.get("buyerRemark").getAsString());
    }
}
