/*
 * Tests the buyer settings screen: the values it shows from AccountManager and
 * ServerConfigManager, the screen each row opens, cache clearing, the update check against the
 * stub server's "version" object, the personalised-content checkbox kept across instances, and
 * logging out. start() builds a fresh instance each time, so the stored state is read anew.
 * Navigation is checked by taking intents from the shadow of the activity or, for the web pages,
 * of the application; activities in the account package are compared by class-name string.
 * Asynchronous results are awaited with waitFor or by advancing the main looper.
 */
package com.sylarel.international.me;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.CurrencyActivity;
import com.sylarel.international.activity.LanguageActivity;
import com.sylarel.international.activity.PurchaserMySettingActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.manager.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1: the settings screen. */
public class PurchaserMySettingActivityTest extends AppTestBase {

    /**
     * Each call builds a new instance through create, start and resume, which
     * personalisedToggleIsKept relies on to see the saved checkbox state.
     */
    private static PurchaserMySettingActivity start() {
        // Nothing in the app opens this screen: Android starts it as registered in the manifest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaserMySettingActivity.class);
        return Robolectric.buildActivity(PurchaserMySettingActivity.class, intent).setup().get();
    }

    /**
     * Returns null when nothing was started, so a failing assertEquals shows a mismatch instead of
     * throwing a NullPointerException.
     */
    private static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsValuesAndEachEntryOpensItsScreen() {
        loginAsBuyer();
        // Saved before start(), because the currency row is filled when the screen is created.
        AccountManager.getInstance().saveCurrency("EUR");
        // With this release type the environment row becomes visible and shows the label checked
        // below.
        ServerConfigManager.getInstance().setReleaseType(RuntimeEnvironment.getApplication(), "test");
        PurchaserMySettingActivity a = start();
        // The expected text uses a full-width colon, so it must be copied exactly as it is.
        assertEquals("Version ：3.0.0", text(a, R.id.setting_my_version));
        assertEquals("EUR", text(a, R.id.setting_currency_type));
        assertEquals("English", text(a, R.id.setting_language_chose));
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_my_environment).getVisibility());
        assertEquals("测试环境", text(a, R.id.setting_my_environment));
        // Visible because loginAsBuyer ran; the logout test checks the logged-out case.
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_logout).getVisibility());

        a.findViewById(R.id.setting_language).performClick();
        assertEquals(LanguageActivity.class.getName(), nextStarted(a));
        a.findViewById(R.id.setting_currency).performClick();
        assertEquals(CurrencyActivity.class.getName(), nextStarted(a));
        a.findViewById(R.id.setting_account_safe).performClick();
        // Compared as a string, since this activity class isn't imported here.
        assertEquals("com.sylarel.international.account.activity.AccountSafeActivity", nextStarted(a));
        a.findViewById(R.id.setting_country_region).performClick();
        Intent country = shadowOf(a).getNextStartedActivity();
        // The country-region row passes currentState "2" to the country picker.
        assertEquals("2", country.getStringExtra("currentState"));
        assertEquals("com.sylarel.international.account.activity.CountryCodeActivity",
                country.getComponent().getClassName());

        // No page addresses stored yet: the about page asks to retry, then fetches them and opens it.
        a.findViewById(R.id.setting_my_about).performClick();
        // The retry prompt is the framework AlertDialog, unlike the support AlertDialog cast in
        // the logout test.
        android.app.AlertDialog retry = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The web page is started through the application, so its shadow is watched; peek leaves
        // the intent in place for the next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Web2Activity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(Web2Activity.KEY_URL).endsWith("page/aboutUs"));
        // No retry dialog this time: the addresses fetched for the about page are already stored,
        // so the help intent is there at once.
        a.findViewById(R.id.setting_my_help).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Web2Activity.KEY_URL).endsWith("page/ycbHelpCenter"));
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 4096 bytes written to the cache directory before the screen starts, so the first size it
        // shows includes them.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "junk.bin"))) {
            out.write(new byte[4096]);
        }
        PurchaserMySettingActivity a = start();
        // 4096 / 1024 = 4, shown with two decimals as "4.00KB".
        assertEquals("4.00KB", text(a, R.id.setting_cache_size));
        a.findViewById(R.id.setting_clear_cache).performClick();
        // Advances the main looper by 2.1 s so the delayed work started by the click has run
        // before the size is read again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // An empty cache is shown as "0KB", with no decimals.
        assertEquals("0KB", text(a, R.id.setting_cache_size));
        String[] left = app.getCacheDir().list();
        // File.list() may return null, which is counted as no files left.
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void checkForUpdateReportsLatestOrOffersNewer() {
        PurchaserMySettingActivity a = start();
        a.findViewById(R.id.setting_my_update).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the seed version the server reports nothing newer, so only a toast appears.
        assertEquals(a.getString(R.string.this_is_the_latest_version), ShadowToast.getTextOfLatestToast());

        synchronized (server()) {
            // Raises the server's version to 301 / "3.0.1", above the seed's 300, so the second
            // check offers an update.
            server().obj("version").addProperty("versionCode", 301);
            server().obj("version").addProperty("version", "3.0.1");
        }
        try {
            a.findViewById(R.id.setting_my_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("3.0.1", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());
        } finally {
            // Puts back 300 / "3.0.0" even when an assertion fails, so later tests in this class
            // see the seed version.
            synchronized (server()) {
                server().obj("version").addProperty("versionCode", 300);
                server().obj("version").addProperty("version", "3.0.0");
            }
        }
    }

    @Test
    public void personalisedToggleIsKept() {
        PurchaserMySettingActivity a = start();
        CheckBox box = (CheckBox) a.findViewById(R.id.cb_personalized_content_permissions);
        // Starts unchecked; the click below must be written somewhere that a new instance reads
        // back.
        assertFalse(box.isChecked());
        box.performClick();
        a.finish();
        PurchaserMySettingActivity again = start();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_personalized_content_permissions)).isChecked());
    }

    @Test
    public void logOutLogsOutAndButtonShowsOnlyWhenLoggedIn() {
        loginAsBuyer();
        PurchaserMySettingActivity a = start();
        a.findViewById(R.id.setting_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one that carries out the logout on this dialog.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
        assertFalse(AccountManager.getInstance().isLogin());
        // The screen reports RESULT_OK to its caller after logging out.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        PurchaserMySettingActivity out = start();
        // Logged out, the button is INVISIBLE, not GONE, so it still takes its space in the
        // layout.
        assertEquals(View.INVISIBLE, out.findViewById(R.id.setting_logout).getVisibility());
        out.findViewById(R.id.setting_country_region).performClick();
        // Without a session the country-region row sends the user to login.
        assertEquals("com.sylarel.international.account.activity.LoginActivity", nextStarted(out));
    }
}
