/*
 * Robolectric tests of the send-inquiry form, opened from a bare host activity through the
 * screen's own startActivity helper and driven against the stub server. Before each test, RxJava's
 * computation scheduler is swapped for a TestScheduler, so the form's 1-second click throttles run
 * on a fake clock that clickSend moves on by 2 seconds before each tap; the hook is reset after
 * each test. The tests fill the form as a user would, with the country picker and gallery answered
 * by hand, then check the inquiry the server stored, the cap on the requirements text, and the
 * order of refusals for missing fields.
 */
package com.sylarel.international.inquiry;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.account.model.response.SortModel;
import com.sylarel.international.activity.inquiry.InquirySendActivity;
import com.sylarel.international.activity.inquiry.InquirySuccessActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.widgets.ChooseImageLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1: the send-inquiry form. */
public class InquirySendActivityTest extends AppTestBase {
    /** Clock of the screen's click throttles (1 s), moved on between clicks of the same button. */
    private final TestScheduler mClock = new TestScheduler();
    /**
     * Set in setUp, used for the permission grant, the cache directory and the application-wide
     * queue of started activities.
     */
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every computation scheduler RxJava hands out becomes the fake clock, so throttled clicks
        // pass only when the clock is moved.
        RxJavaHooks.setOnComputationScheduler(s -> mClock);
    }

    @After
    public void tearDown() {
        // Resetting the hook keeps the fake clock out of other test classes.
        RxJavaHooks.setOnComputationScheduler(null);
    }

    /** Opens the form for the product as the app does and waits for its starting data. */
    private InquirySendActivity open(String prodId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InquirySendActivity.startActivity(host, prodId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        InquirySendActivity activity = Robolectric.buildActivity(InquirySendActivity.class, intent).setup().get();
        // The product name fills once the form's starting data arrives from the server.
        waitFor(() -> text(activity, R.id.tv_product_name).length() > 0);
        return activity;
    }

    private static void set(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Taps the row, lets the country picker the screen opened choose the named country and returns its answer. */
    private static void pickCountry(InquirySendActivity activity, int row, String country) {
        activity.findViewById(row).performClick();
        // The row opens the picker for a result, so the request is taken from the shadow's
        // for-result queue.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CountryCodeActivity.class.getName(), request.getComponent().getClassName());
        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class, request).setup().get();
        ListView list = picker.findViewById(R.id.country_code_list);
        // The picker loads its countries after creation, so the wait ensures its adapter is filled
        // first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each country row is a SortModel, matched here by its name.
            if (country.equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        // A finishing picker shows that the click chose the country and set a result.
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the form by hand, since Robolectric does not route
        // it.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void clickSend(Activity activity) {
        // Two seconds on the fake clock is past the 1-second throttle, so this tap is never
        // swallowed as a repeat.
        mClock.advanceTimeBy(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.tv_send_inquiry).performClick();
    }

    @Test
    public void completeFormIsSentAndOpensSuccessPage() throws Exception {
        loginAsBuyer();
        InquirySendActivity activity = open("6001");
        assertEquals("Stainless Steel Kitchen Knife Set", text(activity, R.id.tv_product_name));
        assertEquals("To: Bright Home Supplies", text(activity, R.id.tv_product_belong_factory));
        assertEquals("$10.90 - $12.50", text(activity, R.id.tv_product_price));
        assertEquals("buyer@example.com", text(activity, R.id.et_email));
        assertEquals("+1", text(activity, R.id.tv_country_code));
        // Email, country code and phone are filled from the logged-in buyer's account.
        assertEquals("5550100", text(activity, R.id.et_mobile_phone));

        // a preset question inserts its text
        String question = text(activity, R.id.tv_choose_question01).trim();
        activity.findViewById(R.id.tv_choose_question01).performClick();
        assertEquals(question, text(activity, R.id.et_detail_requirements));

        // a photo is picked from the gallery, uploaded and attached
        ChooseImageLayout photos = activity.findViewById(R.id.cil_requirements_photos);
        // Pending main-looper work runs before the photo layout's first child is tapped.
        idleMainLooper();
        photos.getChildAt(0).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A small file in the cache directory is returned as the picked image's Uri.
        File file = new File(mApp.getCacheDir(), "req.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picture counts only after it has been uploaded and attached.
        waitFor(() -> photos.getPicturesCount() == 1);

        pickCountry(activity, R.id.tv_ship_to_which_country, "Germany");
        assertEquals("Germany", text(activity, R.id.tv_ship_to_which_country));
        // The same picker serves the phone code, so choosing Germany here fills "+49".
        pickCountry(activity, R.id.tv_country_code, "Germany");
        assertEquals("+49", text(activity, R.id.tv_country_code));

        set(activity, R.id.et_quantity, "500");
        int before = server().list("inquiries").size();
        // Earlier starts are drained from the application queue so the next started activity is
        // the one the send opens.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // the gallery and country pickers opened above
        }
        clickSend(activity);
        // Peeking waits for the start without taking it from the queue.
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertEquals(InquirySuccessActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        assertEquals(before + 1, server().list("inquiries").size());
        // The new inquiry is appended, so it sits at the old size as its index.
        JsonObject sent = server().list("inquiries").get(before).getAsJsonObject();
        assertEquals("6001", sent.get("pid").getAsString());
        assertEquals("5001", sent.get("sid").getAsString());
        assertEquals(question, sent.get("reqContent").getAsString());
        assertEquals("500", sent.get("reqNum").getAsString());
        assertEquals("Germany", sent.get("country").getAsString());
        assertEquals("+49", sent.get("countryCode").getAsString());
        // The stored picture must equal what getP returns for the uploaded attachment.
        assertEquals(photos.getPictures().get(0).getP(), sent.get("reqPic").getAsString());
    }

    @Test
    public void presetQuestionNearTheLengthCapIsCutNotCrashing() {
        InquirySendActivity activity = open("6001");
        EditText box = activity.findViewById(R.id.et_detail_requirements);
        StringBuilder text = new StringBuilder();
        // 1995 characters leave room for only 5 more before the 2000-character cap.
        while (text.length() < 1995) {
            text.append('a');
        }
        box.setText(text);
        // The box needs focus and a cursor at its end so the preset question is inserted there.
        assertTrue(box.requestFocus());
        box.setSelection(1995);
        activity.findViewById(R.id.tv_choose_question01).performClick();
        // the box keeps its first 2000 characters, the cursor at their end
        assertEquals(2000, box.length());
        assertEquals(2000, box.getSelectionStart());
    }

    @Test
    public void eachMissingFieldIsRefusedAndFailedSendStays() {
        // Logging out makes the server refuse the final, complete send.
        AccountManager.getInstance().logout();
        InquirySendActivity activity = open("6002");
        // two price steps: the second first
        assertEquals("$0.95 - $1.20", text(activity, R.id.tv_product_price));
        set(activity, R.id.et_email, "");
        set(activity, R.id.tv_country_code, "");
        set(activity, R.id.et_mobile_phone, "");

        // Each step sets at most one field, given as its id name and value split at the first
        // colon, then sends and expects the toast; the empty first step sends the form as it is,
        // and a quantity of 0 still counts as missing.
        String[][] steps = {
                {"", "please enter the Detailed requirements"},
                {"et_detail_requirements:Need 2 colours", "please enter the Quantity"},
                {"et_quantity:0", "please enter the Quantity"},
                {"et_quantity:120", "please enter the Email"},
                {"et_email:no-at-sign", "Please enter the correct email address"},
                {"et_email:a@b.com", "please enter the Country Code"},
                {"tv_country_code:+1", "please enter the Mobile"},
                {"et_mobile_phone:5550100", "please enter the Country"},
        };
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                String[] field = step[0].split(":", 2);
                set(activity, activity.getResources().getIdentifier(field[0], "id", activity.getPackageName()), field[1]);
            }
            clickSend(activity);
            // The step text is the failure message, so a wrong toast names the step that failed.
            assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
        }

        // complete, but nobody is logged in: the server refuses and the form stays
        int before = server().list("inquiries").size();
        set(activity, R.id.tv_ship_to_which_country, "Germany");
        clickSend(activity);
        // The refusal comes from the server, so its toast arrives asynchronously.
        waitFor(() -> "please log in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server().list("inquiries").size());
        assertFalse(activity.isFinishing());
        // Nothing was stored and no screen was started, so the form stays open for another try.
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
    }
}
