/*
 * Tests the buyer profile screen and each way of editing it: text rows edited in
 * YwtBuyerProfileModifyActivity or its invitation-code subclass, choice dialogs, the business-type
 * picker, the country picker, avatar and passport uploads, and the email and phone rows. Each edit
 * is checked twice, in the stub server's user record through stored() and on screen after the
 * profile reloads. resetProfile puts the seed fields back before each test, because the server
 * store is shared by all tests in the class. open() keeps the activity's controller in mProfile so
 * a test can pause and resume the screen to make it reload. Some checks read private fields
 * through ReflectionHelpers and depend on those field names.
 */
package com.sylarel.international.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.YwtBusinessTypeActivity;
import com.sylarel.international.activity.YwtBuyerProfileActivity;
import com.sylarel.international.activity.YwtBuyerProfileModifyActivity;
import com.sylarel.international.activity.YwtInvitationCodeActivity;
import com.sylarel.international.activity.YwtPassportInfoActivity;
import com.sylarel.international.base.widgets.TagListView;
import com.sylarel.international.model.request.BuyerProfileRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M3: the buyer profile and each of its edits. */
public class YwtBuyerProfileActivityTest extends AppTestBase {

    /** Puts the seed buyer's profile back as the seed has it (the server state lives per class). */
    @Before
    public void resetProfile() {
        // Done under the server lock: the listed fields are removed so an edit from an earlier
        // test can't carry over, and name, country and countryIso are written back with the seed
        // values.
        synchronized (server()) {
            for (String field : new String[]{"photo", "passportPhoto", "gender", "wechatId", "passportNumber",
                    "companyName", "purchasingCategory", "annualSourcingAmount", "businessType",
                    "purchasingFrequency", "otherInvitationCode"}) {
                user().remove(field);
            }
            user().addProperty("name", "Demo Buyer");
            user().addProperty("country", "United States");
            user().addProperty("countryIso", "US");
        }
    }

    /**
     * Changes made through this object are what the server answers with, which resetProfile and
     * the category test rely on.
     */
    private static JsonObject user() {
        return server().find("users", "id", "1001");
    }

    /**
     * Null when the field is absent, so tests can tell "not saved" from a saved value.
     */
    private static String stored(String field) {
        synchronized (server()) {
            return user().has(field) ? user().get(field).getAsString() : null;
        }
    }

    /** Logs in, opens the profile through its own start(...) and waits for the server's values. */
    private ActivityController<YwtBuyerProfileActivity> mProfile;

    private YwtBuyerProfileActivity open() {
        loginAsBuyer();
        // A throwaway caller for start(from); its shadow catches the intent the profile's start
        // method sends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With a session, start sends the profile intent; without one it sends LoginActivity, as
        // the first test shows.
        YwtBuyerProfileActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The controller is kept in mProfile so textFieldEditsAreSavedAndShownAfterReload can
        // pause and resume this same instance.
        mProfile = Robolectric.buildActivity(YwtBuyerProfileActivity.class, intent).setup();
        YwtBuyerProfileActivity a = mProfile.get();
        // A non-empty name means the server's profile has arrived and been shown.
        waitFor(() -> !text(a, R.id.tv_buyer_profile_name).isEmpty());
        return a;
    }

    /** Waits until the profile, reloaded after a save, shows value in the view. */
    private static void waitShown(Activity a, int id, String value) {
        waitFor(() -> value.equals(text(a, id)));
    }

    /**
     * Takes the next started intent, fails unless it targets exactly this class, then builds that
     * screen from it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void pickInDialog(YwtBuyerProfileActivity a, String tag, int position) {
        // Lets the pending DialogFragment transaction commit, or findFragmentByTag would return
        // null.
        idleMainLooper();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = (ListView) dialog.getView().findViewById(R.id.choice_dialog_list);
        // getChildAt counts visible children, so it matches the adapter position only while the
        // list is at its top; the position is also passed as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void loggedOutStartOpensLoginAndLoggedInShowsServerValues() {
        // No login has been done in this test yet, so start must send the user to login instead.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        YwtBuyerProfileActivity.start(from);
        assertEquals("com.sylarel.international.account.activity.LoginActivity",
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // open() logs in and waits for the profile, so every value below comes from the server's
        // record.
        YwtBuyerProfileActivity a = open();
        assertEquals("Demo Buyer", text(a, R.id.tv_buyer_profile_name));
        assertEquals("Demo Trading LLC", text(a, R.id.tv_buyer_profile_company_name));
        assertEquals("United States", text(a, R.id.tv_buyer_profile_country_region));
        assertEquals("Male", text(a, R.id.tv_buyer_profile_gender));
        assertEquals("Home & Garden,Electronics", text(a, R.id.tv_buyer_profile_purchasing_category));
        assertEquals("10,000~100,000 USD", text(a, R.id.tv_buyer_profile_annual_sourcing_amount));
        assertEquals("One month", text(a, R.id.tv_buyer_profile_purchasing_frequency));
        assertTrue(text(a, R.id.tv_buyer_profile_mobile).startsWith("+1 "));
        assertTrue(!text(a, R.id.tv_buyer_profile_email).isEmpty());
    }

    @Test
    public void textFieldEditsAreSavedAndShownAfterReload() {
        YwtBuyerProfileActivity a = open();
        // Each pair is the row to click and the text view that shows its value; fields[i] is the
        // server field edited through rows[i].
        int[][] rows = {{R.id.ll_name, R.id.tv_buyer_profile_name}, {R.id.ll_company_name, R.id.tv_buyer_profile_company_name},
                {R.id.ll_wechat_id, R.id.tv_buyer_profile_wechat_id}, {R.id.ll_invitation_code, R.id.tv_buyer_profile_invitation_code}};
        String[] fields = {"name", "companyName", "wechatId", "otherInvitationCode"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i][0]).performClick();
            // Only the fourth row, the invitation code, opens the YwtInvitationCodeActivity
            // subclass; follow fails if a different class is started.
            Class<? extends YwtBuyerProfileModifyActivity> screen = i == 3
                    ? YwtInvitationCodeActivity.class : YwtBuyerProfileModifyActivity.class;
            YwtBuyerProfileModifyActivity edit = follow(a, screen);
            ((EditText) edit.findViewById(R.id.et_profile_modify_value)).setText(" New " + fields[i] + " ");
            edit.findViewById(R.id.tv_profile_modify_save).performClick();
            waitFor(edit::isFinishing);
            assertEquals("New " + fields[i], stored(fields[i]));
            // Pausing and resuming makes the profile reload, so the view is checked against the
            // server's value, not one handed back by the edit screen.
            mProfile.pause().resume();
            waitShown(a, rows[i][1], "New " + fields[i]);
            // each row throttles its clicks for a second
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    @Test
    public void dialogChoicesAreSavedAndShownAfterReload() {
        // categories of a buyer who has none yet: the dialog shows all four; picking two saves them
        // (after the one category load of the first show, so no reload swaps the dialog's tags),
        // and the reloaded profile preselects them
        user().addProperty("purchasingCategory", "");
        YwtBuyerProfileActivity a = open();
        // Waits until the private category list holds all four tags, so the dialog below is built
        // from the complete list.
        waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(a, "liatTag")).size() == 4);
        a.findViewById(R.id.ll_purchasing_category).performClick();
        idleMainLooper();
        DialogFragment categories = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PurchasingCategoryDialog");
        TagListView tags = (TagListView) categories.getView().findViewById(R.id.purchasing_category_tags);
        // Children 1 and 2 are picked; they are saved as "2" and "3", which is why the server
        // field becomes "2,3".
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        categories.getView().findViewById(R.id.purchasing_category_confirm).performClick();
        waitFor(() -> "2,3".equals(stored("purchasingCategory")));
        waitShown(a, R.id.tv_buyer_profile_purchasing_category, "Toys & Games,Electronics");
        // After the reload the stored "2,3" is mapped back to positions 1 and 2, which preselect
        // those tags the next time the dialog opens.
        waitFor(() -> java.util.Arrays.asList(1, 2).equals(ReflectionHelpers.getField(a, "mCateSelectPosition")));

        a.findViewById(R.id.ll_gender).performClick();
        // Position 1 is saved as gender "1" and shown as "Female".
        pickInDialog(a, "GenderDialogFragment", 1);
        waitFor(() -> "1".equals(stored("gender")));
        waitShown(a, R.id.tv_buyer_profile_gender, "Female");

        a.findViewById(R.id.ll_sourcing_amount).performClick();
        // Position 6 is saved as "6000" and shown as ">5 Million USD".
        pickInDialog(a, "AnnualSourcingAmountDialogFragment", 6);
        waitFor(() -> "6000".equals(stored("annualSourcingAmount")));
        waitShown(a, R.id.tv_buyer_profile_annual_sourcing_amount, ">5 Million USD");

        a.findViewById(R.id.ll_purchasing_frequency).performClick();
        // Position 4 is saved as "360" and shown as "One year".
        pickInDialog(a, "SelectDialogFragment", 4);
        waitFor(() -> "360".equals(stored("purchasingFrequency")));
        waitShown(a, R.id.tv_buyer_profile_purchasing_frequency, "One year");
    }

    @Test
    public void dialogRowsWaitForTheProfile() {
        // nobody logged in: no profile arrives, so there is nothing a choice could be saved into
        com.sylarel.international.base.manager.AccountManager.getInstance().logout();
        // Built with no intent, bypassing start(), which would open login instead of the profile.
        YwtBuyerProfileActivity a = Robolectric.buildActivity(YwtBuyerProfileActivity.class).setup().get();
        a.findViewById(R.id.ll_sourcing_amount).performClick();
        a.findViewById(R.id.ll_purchasing_frequency).performClick();
        a.findViewById(R.id.ll_purchasing_category).performClick();
        // Idles so a dialog transaction, if any had been started, would be committed before the
        // null checks.
        idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("AnnualSourcingAmountDialogFragment"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("SelectDialogFragment"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PurchasingCategoryDialog"));
    }

    @Test
    public void businessTypesCountryAndAccountRowsWork() {
        YwtBuyerProfileActivity a = open();
        a.findViewById(R.id.ll_business_type).performClick();
        YwtBusinessTypeActivity pick = follow(a, YwtBusinessTypeActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.lv_business_type);
        // Waits until all seven business types are loaded before checking which ones are selected.
        waitFor(() -> list.getCount() == 7);
        // the current types (Retailer, Importer) come preselected; add Wholesaler
        assertTrue(list.isItemChecked(0) && list.isItemChecked(3));
        // Index 1 is Wholesaler, between the preselected Retailer (0) and Importer (3).
        list.setItemChecked(1, true);
        pick.findViewById(R.id.tv_business_type_confirm).performClick();
        // Robolectric doesn't deliver activity results by itself, so the picker's result code and
        // intent are handed back to the profile, matched by the intent that started the picker.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Stored in list order, not click order: Wholesaler, added last, sits between Retailer and
        // Importer.
        waitFor(() -> "Retailer,Wholesaler,Importer".equals(stored("businessType")));
        waitShown(a, R.id.tv_buyer_profile_business_type, "Retailer,Wholesaler,Importer");

        a.findViewById(R.id.ll_country_region).performClick();
        Intent country = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.sylarel.international.account.activity.CountryCodeActivity", country.getComponent().getClassName());
        // The result carries only the name "Germany"; countryIso must still end up as "DE".
        shadowOf(a).receiveResult(country, Activity.RESULT_OK, new Intent().putExtra("name", "Germany"));
        waitFor(() -> "Germany".equals(stored("country")));
        assertEquals("DE", stored("countryIso"));

        a.findViewById(R.id.ll_email).performClick();
        // The email and mobile rows start their screens directly, not for a result.
        assertEquals("com.sylarel.international.account.activity.ChangeEmailActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_mobile).performClick();
        assertEquals("com.sylarel.international.account.activity.ChangePhoneActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarAndPassportAreUploadedAndSaved() throws Exception {
        // A small file in the app's files directory, used as the picked image for both uploads.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // Granted beforehand so the avatar and passport taps go straight to the picker without
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        YwtBuyerProfileActivity a = open();
        a.findViewById(R.id.iv_avatar).performClick();
        // Lets the work posted by the click run so the picker intent has been started.
        idleMainLooper();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returns the local file as the picked image, which makes the screen upload it and save
        // the result as the photo.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> stored("photo") != null && !stored("photo").isEmpty());
        // The saved photo value is a path containing "files/", not the local file's URI left
        // empty.
        assertTrue(stored("photo").contains("files/"));

        a.findViewById(R.id.ll_passport_photo).performClick();
        YwtPassportInfoActivity passport = follow(a, YwtPassportInfoActivity.class);
        passport.findViewById(R.id.iv_passport_photo).performClick();
        Intent pick = shadowOf(passport).getNextStartedActivityForResult().intent;
        shadowOf(passport).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Waits for the upload to fill the passport request's photo, so the save below includes
        // it.
        waitFor(() -> ((BuyerProfileRequest) ReflectionHelpers.getField(passport, "mRequest")).getPassportPhoto() != null);
        ((EditText) passport.findViewById(R.id.et_passport_number)).setText("P1234567");
        passport.findViewById(R.id.tv_passport_save).performClick();
        // The passport screen finishes after saving, and only then are both stored fields checked.
        waitFor(passport::isFinishing);
        assertEquals("P1234567", stored("passportNumber"));
        assertTrue(stored("passportPhoto").contains("files/"));
    }
}
