/*
 * Tests the sign-in screen and hosts the static helpers the other account tests import. These open
 * screens from the intents the app started, read issued codes and user records from the server,
 * seed users, and log in without the UI. open asserts that an intent targets the expected screen
 * before building it, so a chain of helpers stops at the first wrong screen. The tests cover the
 * login gate's answer and the agreement links, the checks made before a request, phone login
 * history refilling the fields and dialing code, and the server switch shown only in debug mode.
 */
package com.sylarel.international.account;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.*;
import com.sylarel.international.activity.ChangeEnvironmentActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.RxUserAuth;
import com.sylarel.international.base.manager.login.*;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.sylarel.android.utils.PreferencesUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A1, A2: the sign-in screen, email and phone login, login history, the debug server switch. */
public class LoginActivityTest extends AppTestBase {

    // Helpers shared by the account tests (package-private, static).
    static final LoginCallback QUIET = new LoginCallback() {
        // Ignores every event; loginAs waits on AccountManager state instead of these calls.
        public void loginStart() { }
        public void loginSuccess(String openId) { }
        public void loginFailed() { }
    };

    static LoginActivity openLogin() {
        // Resolves the same route the app uses for sign-in instead of building the intent by hand,
        // so routing is exercised too.
        return open(LoginActivity.class, Routers.resolve("sylarel://userLogin", RuntimeEnvironment.getApplication()));
    }

    static AccountSafeActivity openSafe() {
        AccountSafeActivity safe = open(AccountSafeActivity.class,
                Routers.resolve("sylarel://accountSafe", RuntimeEnvironment.getApplication()));
        // Runs queued main-thread work so the account safety screen's setup has finished before
        // callers click on it.
        idleMainLooper();
        return safe;
    }

    /** Starts the screen the app asked for, after checking it is the expected one. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early, naming both classes, when the app started a different screen from the one
        // the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the server has issued a code for target and returns it. */
    static String code(String target) {
        // Polls because the code is issued by a request that finishes later. target has the form
        // email:<address> or phone:<dialing code> <number>.
        waitFor(() -> server().lastCode(target) != null);
        return server().lastCode(target);
    }

    static JsonObject user(String id) {
        return server().find("users", "id", id);
    }

    static void seedUser(String id, String email, String phone) {
        // Every seeded user gets password secret123, dialing code +1 and country US; an empty
        // email or phone leaves the account reachable only the other way.
        server().list("users").add(Store.json("id", id, "email", email, "phone", phone, "phoneCode", "+1",
                "password", "secret123", "countryIso", "US"));
    }

    /** Logs in by email or, for digits, by phone (+1) and waits for that account's buyer info. */
    static void loginAs(String account, String password) {
        boolean phone = account.matches("\\d+");
        if (phone) {
            new PasswordLoginRequest(account, password).login(QUIET);
        } else {
            new PasswordLoginEmailRequest(account, password).login(QUIET);
        }
        // Waits for login and for buyer info whose phone or email matches this account, so buyer
        // info from an earlier account cannot end the wait.
        waitFor(() -> {
            BuyerInfo info = AccountManager.getInstance().getBuyerInfo();
            return AccountManager.getInstance().isLogin() && info != null
                    && account.equals(phone ? info.getPhone() : info.getEmail());
        });
    }

    @Test
    public void emailLoginTellsTheCallerAndLinksOpenPages() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Boolean> result = new AtomicReference<>();
        // Subscribing while logged out makes the gate start sign-in; result stays null until the
        // gate answers, and is TRUE after the login at the end.
        RxUserAuth.getInstance().requestLogin().subscribe(result::set);
        // The sign-in screen is opened from the intent the gate just started.
        LoginActivity a = open(LoginActivity.class, next());
        TabLayout tabs = a.findViewById(R.id.tab_layout_login);
        // Two tabs, the second labelled with the phone string.
        assertEquals(2, tabs.getTabCount());
        assertEquals(a.getString(R.string.phone),
                ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_name)).getText());

        TextView agreement = a.findViewById(R.id.email_login_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text holds two links; the second leads to the privacy page.
        assertEquals(2, links.length);
        links[1].onClick(agreement);
        idleMainLooper();
        // No page addresses are known yet: the screen offers to fetch them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The page opens only after the addresses arrive, so the started activity is polled for.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = next();
        assertEquals(Web2Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("privacyAgreement"));

        type(a, R.id.email_login_email, "buyer.example.com");
        type(a, R.id.email_login_password, "wrong-pw");
        click(a, R.id.email_login_login);
        // The address format is checked on the screen, so the toast is there at once with no
        // request sent.
        assertEquals(a.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
        type(a, R.id.email_login_email, "buyer@example.com");
        click(a, R.id.email_login_login);
        // Next the agreement box must be ticked; still no request is sent.
        assertEquals(a.getString(R.string.please_agree_to_the_service_agreement), ShadowToast.getTextOfLatestToast());
        a.<CheckBox>findViewById(R.id.email_login_check_box).setChecked(true);
        click(a, R.id.email_login_login);
        // Only now does a request reach the server, whose rejection arrives later as a toast while
        // the screen stays open.
        waitForToast("Wrong account or password");
        assertFalse(a.isFinishing());

        type(a, R.id.email_login_password, "secret123");
        click(a, R.id.email_login_login);
        waitFor(a::isFinishing);
        assertEquals("buyer@example.com", AccountManager.getInstance().getBuyerInfo().getEmail());
        // The gate subscribed at the start now answers TRUE.
        assertEquals(Boolean.TRUE, result.get());
    }

    @Test
    public void phoneLoginSavesHistoryThatRefillsTheFields() {
        LoginActivity a = openLogin();
        // With no saved history the history button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.phone_login_history).getVisibility());
        assertEquals("+1", text(a, R.id.phone_login_international));
        type(a, R.id.phone_login_account_phone, "5550100");
        type(a, R.id.phone_login_account_pwd, "secret123");
        a.<CheckBox>findViewById(R.id.phone_login_check_box).setChecked(true);
        click(a, R.id.phone_login_account_login);
        waitFor(a::isFinishing);
        // One successful phone login leaves one history entry.
        assertEquals(1, AccountManager.getInstance().getLoginHistory().size());

        // Switches the current code to +86 so that choosing the history row can be seen restoring
        // the saved +1.
        AccountManager.getInstance().saveInternationalCode("+86");
        LoginActivity again = openLogin();
        assertEquals("5550100", text(again, R.id.phone_login_account_phone));
        // Clears the refilled phone so the later refill can only come from the history row.
        type(again, R.id.phone_login_account_phone, "");
        click(again, R.id.phone_login_history);
        // The history rows are shown in a popup whose content view is the list.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.performItemClick(null, 0, 0);
        assertEquals("5550100", text(again, R.id.phone_login_account_phone));
        assertEquals("+1", text(again, R.id.phone_login_international));
        assertEquals("+1", AccountManager.getInstance().getInternationalCode());
    }

    @Test
    public void debugModeOffersTheServerSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(View.GONE, openLogin().findViewById(R.id.tv_change_environment).getVisibility());
        // Only a screen opened after this flag is set shows the switch; the screen opened before
        // it hid it.
        PreferencesUtils.putBoolean(app, "DEBUG_MODE", true);
        LoginActivity a = openLogin();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_change_environment).getVisibility());
        click(a, R.id.tv_change_environment);
        ChangeEnvironmentActivity env = open(ChangeEnvironmentActivity.class, next());
        ListView list = env.findViewById(R.id.change_environment_list);
        // Row 0 is checked at start; clicking row 1 selects the server stored as release type test
        // and closes the list.
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        assertEquals("test", ServerConfigManager.getInstance().getReleaseType(app));
        assertTrue(env.isFinishing());
    }
}
