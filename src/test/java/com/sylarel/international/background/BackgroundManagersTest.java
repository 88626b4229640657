/*
 * Calls the app's singleton managers directly and checks what they send to and read from the
 * server's lists. The message helper seeds the records the unread count is built from. Other tests
 * cover the login gate, crash log upload, the local URL lookup that asks the server for missing
 * keys, and the certification gate. Checks on answers that arrive from later requests poll with
 * waitFor, while synchronous answers are asserted at once.
 */
package com.sylarel.international.background;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.account.activity.LoginActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.CrashManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.manager.MessageManager;
import com.sylarel.international.base.manager.RxUserAuth;
import com.sylarel.international.base.manager.YiqichaCertiQueryHelper;
import com.sylarel.international.base.manager.YiqichaCertificationManager;
import com.sylarel.international.base.utils.MMKVKeys;
import com.sylarel.international.base.utils.MMKVManager;
import com.sylarel.international.base.views.ProgressDialog;
import com.sylarel.international.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1: the background managers as the app calls them, against the server stand-in. */
public class BackgroundManagersTest extends AppTestBase {

    private static void message(String userId, String type, String receiverType, boolean read) {
        // Each message gets a fresh id from the server.
        JsonObject m = Store.json("id", String.valueOf(server().nextId()), "userId", userId, "type", type, "read", read);
        // A null receiverType leaves the field out of the record.
        if (receiverType != null) {
            m.addProperty("receiverType", receiverType);
        }
        server().list("messages").add(m);
    }

    @Test
    public void unreadCountAddsServerCountsAndImCount() {
        MessageManager manager = MessageManager.getInstance();
        loginAsBuyer();
        // Of these, the unread notice with receiver type 2 and the three unread inquiry and
        // subject messages of user 1001 count, giving 1 + 3.
        message("1001", "notice", "2", false);
        message("1001", "notice", "0", false);   // another receiver type
        message("1001", "notice", null, true);   // already read
        message("1001", "inquiry", null, false);
        message("1001", "inquiry", null, false);
        message("1001", "subject", null, false);
        message("1002", "inquiry", null, false); // someone else's
        // Reports one P2P contact with 4 unread messages to the IM service as if it had just
        // arrived.
        NIMClient.getService(MsgService.class).onRecentContactReceived(new RecentContact() {
            public String getContactId() { return "seller1"; }
            public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
            public int getUnreadCount() { return 4; }
            public String getContent() { return "hi"; }
            public long getTime() { return 0; }
        });
        idleMainLooper();
        // After the looper runs, the IM count is that contact's 4.
        assertEquals(4, manager.getUnreadIMNum());

        manager.refreshMessageCount();
        // Expected 8: 1 notice plus 3 inquiry and subject messages from the server plus 4 IM
        // messages.
        waitFor(() -> manager.getUnReadNum() == 1 + 3 + 4);

        AccountManager.getInstance().logout();
        // logged out: every count is cleared
        manager.refreshMessageCount();
        waitFor(() -> manager.getUnReadNum() == 0);
    }

    @Test
    public void loginGateOpensSignInAndAnswersFalseWhenClosed() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        RxUserAuth.getInstance().requestLogin().subscribe(answer::set);
        // The gate starts the sign-in screen, and its answer stays null while that screen is up.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, started).setup();
        assertNull(answer.get());
        login.pause().stop().destroy();
        // Closing the screen without a login makes the gate answer FALSE.
        assertEquals(Boolean.FALSE, answer.get());

        loginAsBuyer();
        answer.set(null);
        RxUserAuth.getInstance().requestLogin().subscribe(answer::set);
        // Once logged in, the gate answers TRUE at once and starts no screen.
        assertEquals(Boolean.TRUE, answer.get());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void crashLogsAreKeptAndUploadedOnce() {
        CrashManager.getInstance().saveCrashLog("java.lang.IllegalStateException: first");
        CrashManager.getInstance().saveCrashLog("java.lang.NullPointerException: second");
        // Both saved logs are sent together; the wait ends when the stored log has been cleared.
        CrashManager.getInstance().uploadCrashLog();
        waitFor(() -> MMKVManager.getString(MMKVKeys.KEY_CRASH_LOG) == null);
        assertEquals(1, server().list("crashLogs").size());
        String log = server().list("crashLogs").get(0).getAsJsonObject().get("log").getAsString();
        // One record carries both logs.
        assertTrue(log.contains("first") && log.contains("second"));
        // nothing kept: nothing more is sent
        CrashManager.getInstance().uploadCrashLog();
        idleMainLooper();
        // Still one record.
        assertEquals(1, server().list("crashLogs").size());
    }

    @Test
    public void localUrlAsksServerUntilItKnowsTheKeyThenOpensStoredUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Removes the wallet entry from the server's URL map so the first lookup fails, keeping it
        // to put back later.
        JsonElement wallet = server().obj("seoUrls").remove("wallet");
        LocalUrlManager.getInstance().openLocalUrl(activity, "wallet");
        // The failed lookup shows a dialog whose positive button retries.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the Retry click shows the progress dialog first: wait for the new busy dialog behind it
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The retry fails too, so no page has been started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the entry back, the next retry finds it and opens the page.
        server().obj("seoUrls").add("wallet", wallet);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Web2Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("page/wallet"));

        // now stored: opens at once, without asking
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        LocalUrlManager.getInstance().openLocalUrl(activity, "wallet");
        assertEquals(page.getStringExtra("url"), shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // Same dialog instance as before, so no new one was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last);
    }

    @Test
    public void certificationGateFollowsServerStatus() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Logged out with no status, the gate refuses and shows a dialog.
        assertFalse(YiqichaCertiQueryHelper.getInstance().certificated(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Status 2 on buyer 1001's record is what the gate accepts once the status is refreshed.
        server().find("users", "id", "1001").addProperty("yqcAuthStatus", 2);
        loginAsBuyer();
        YiqichaCertificationManager.getInstance().refreshYiqichaCertiStatus();
        waitFor(() -> YiqichaCertificationManager.getInstance().getCertiStatus(activity) == 2);
        assertTrue(YiqichaCertiQueryHelper.getInstance().certificated(activity));
    }
}
