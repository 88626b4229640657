/*
 * Tests how the splash screen chooses the next screen. A first run goes to the language chooser.
 * Later runs go to the main page, either at once or after an advert and countdown that an earlier
 * run stored. The FLAG_FIRST_3.0 preference and the MMKV entries for local URLs, the splash advert
 * and the IM info are the state that successive LoadingActivity builds in one test share. next
 * waits for the activity start that follows the server replies and takes it off the queue.
 */
package com.sylarel.international.start;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ChoseLanguageActivity;
import com.sylarel.international.activity.LoadingActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.base.model.response.NimResponse;
import com.sylarel.international.base.utils.MMKVKeys;
import com.sylarel.international.base.utils.MMKVManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;

import java.time.Duration;

import cn.sylarel.android.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** S1/S2: the splash screen, first run and later runs with and without the stored advert. */
public class LoadingActivityTest extends AppTestBase {

    @Before
    public void grant() {
        // Runs before each test, so every LoadingActivity built below starts with INTERNET
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    private static Intent next(LoadingActivity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensLanguageChooserAndStoresLocalUrls() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(ChoseLanguageActivity.class.getName(), next(activity).getComponent().getClassName());
        // The local URL object is stored by a reply of its own, so it is polled for apart from the
        // chooser start.
        waitFor(() -> MMKVManager.getString("SP_KEY_LOCAL_URL_OBJECT") != null);
    }

    @Test
    public void laterRunShowsStoredAdvertWithCountdownThenMainPage() {
        // Marks the first run as done, so the splash screen takes the later-run path.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "FLAG_FIRST_3.0", false);
        // The first later run has no stored advert yet: straight to the main page, while the
        // advert is fetched and stored for the next start.
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        waitFor(() -> MMKVManager.getString(MMKVKeys.KEY_SPLASH_ADV) != null);

        // The first run has stored the advert, so this build shows it with the countdown.
        LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleMainLooper();
        TextView skip = second.findViewById(R.id.loading_skip);
        assertEquals("3 s", skip.getText().toString());
        assertNull(shadowOf(second).peekNextStartedActivity());
        // Simulated time: 1100 ms moves the counter from 3 s to 2 s, and the further 2000 ms, 3100
        // ms in all, passes the three-second mark at which the main page starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2 s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent main = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void loggedInStartSignsTheImClientInOnce() throws InterruptedException {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "FLAG_FIRST_3.0", false);
        // Forced signed-out before the buyer login, so the LOGINED status awaited below comes from
        // this start.
        NIMClient.setStatus(StatusCode.UNLOGIN);
        loginAsBuyer();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        NimResponse info = MMKVManager.getObject(MMKVKeys.KEY_IM_INFO, NimResponse.class);
        // The stored IM account is "buyer" followed by the id of the first user on the stub
        // server.
        assertEquals("buyer" + server().list("users").get(0).getAsJsonObject().get("id").getAsString(), info.getAccid());

        // A second start finds the IM client signed in and asks the server for nothing.
        MMKVManager.remove(MMKVKeys.KEY_IM_INFO);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // A one-second sleep plus idling the looper gives any background request time to finish
        // before the check that nothing was stored.
        Thread.sleep(1000);
        idleMainLooper();
        assertNull(MMKVManager.getString(MMKVKeys.KEY_IM_INFO));
    }

    @Test
    public void tappingTheAdvertOpensItsLinkThenTheMainPage() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "FLAG_FIRST_3.0", false);
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        next(first);
        // This first run is there to store the advert for the next build.
        waitFor(() -> MMKVManager.getString(MMKVKeys.KEY_SPLASH_ADV) != null);

        // The controller is kept so the activity can be paused and resumed, standing for a return
        // from the advert's page.
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity activity = controller.get();
        idleMainLooper();
        View advert = activity.findViewById(R.id.loading_advertisement);
        advert.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Web2Activity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("url"));
        // Back from the advert's page: the main page opens a second later.
        controller.pause().resume();
        // 1100 ms is just past the one-second delay, so the main page start is queued by the time
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
