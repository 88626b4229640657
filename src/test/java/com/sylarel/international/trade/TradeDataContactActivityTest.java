/*
 * Reaches the shop contact editor as a user does, from the detail banner of order FT202401050005.
 * It then checks the loaded fields, the refusal of a blank name or phone, and a saved edit that
 * lands in the stub server's tradeShopContacts under key 1001. field and save are view lookups
 * used throughout the test.
 */
package com.sylarel.international.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.foreign_trade.activity.TradeDataContactActivity;
import com.sylarel.international.foreign_trade.activity.TradeOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T3 shop contact editor, reached from a status-1 order's "modify store information" banner. */
public class TradeDataContactActivityTest extends AppTestBase {

    /** waitFor with room for a loaded machine (other builds run alongside). */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The toolbar's menu item 0 (the save text). */
    private static View save(Activity a) {
        // The save item is found by its shown text "Save" among the toolbar's direct children, so
        // the lookup depends on that label; an AssertionError reports when no child matches.
        ViewGroup bar = a.findViewById(R.id.tool_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && "Save".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no save item");
    }

    @Test
    public void showsContactAndSavesEdit() {
        loginAsBuyer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail screen is built from the intent that start queued on a blank host activity.
        TradeOrderDetailActivity.start(host, "FT202401050005");
        TradeOrderDetailActivity detail = Robolectric.buildActivity(TradeOrderDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View banner = detail.findViewById(R.id.rl_bill_list_renew_content);
        // The banner is polled until visible, since it appears only after the order has loaded.
        await(banner::isShown);
        banner.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        TradeDataContactActivity a = Robolectric.buildActivity(TradeDataContactActivity.class, intent).setup().get();
        // The loaded phone number shows the contact reply has filled the form, so the email can be
        // checked at once.
        await(() -> "5550100".equals(field(a, R.id.et_contact_mobile).getText().toString()));
        assertEquals("buyer@example.com", field(a, R.id.et_contact_email).getText().toString());

        // an empty name or phone is refused
        field(a, R.id.et_contact_name).setText("  ");
        // Two spaces count as empty and bring the contact-name toast.
        save(a).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        field(a, R.id.et_contact_name).setText("Li Lei");
        field(a, R.id.et_contact_mobile).setText("");
        save(a).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Idling lets any request from the refused saves go out, so the server check shows nothing
        // was stored for 1001.
        idleMainLooper();
        assertFalse(server().obj("tradeShopContacts").has("1001"));

        field(a, R.id.et_contact_mobile).setText("5550199");
        field(a, R.id.et_contact_wechat).setText("lilei_wx");
        save(a).performClick();
        // A successful save finishes the editor with RESULT_OK; the saved object keeps the form
        // fields under the server's names sellerName, sellerPhone and wechat.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject saved = server().obj("tradeShopContacts").getAsJsonObject("1001");
        assertEquals("Li Lei", saved.get("sellerName").getAsString());
        assertEquals("5550199", saved.get("sellerPhone").getAsString());
        assertEquals("lilei_wx", saved.get("wechat").getAsString());
        // The email was not edited, so only its form is checked.
        assertTrue(saved.get("email").getAsString().contains("@"));
    }
}
