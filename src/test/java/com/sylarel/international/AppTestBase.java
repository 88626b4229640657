package com.sylarel.international;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylarel.international.base.PropertiesManager;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.AdvManager;
import com.sylarel.international.base.manager.CrashManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.manager.MessageManager;
import com.sylarel.international.base.manager.RxUserAuth;
import com.sylarel.international.base.manager.ShareManager;
import com.sylarel.international.base.manager.SplashManager;
import com.sylarel.international.base.manager.YiqichaCertiQueryHelper;
import com.sylarel.international.base.manager.YiqichaCertificationManager;
import com.sylarel.international.base.manager.login.LoginCallback;
import com.sylarel.international.base.manager.login.PasswordLoginEmailRequest;
import com.sylarel.international.stubserver.Handler;
import com.sylarel.international.stubserver.Server;
import com.sylarel.international.stubserver.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: starts the server stand-in in-process, on the port of
 * src/main/assets/server.properties (where the app sends its calls), before the test class and
 * stops it after. Each test class gets fresh seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Tells whether a waited-for condition holds yet. */
    public interface Condition {
        boolean holds();
    }

    /** The server's port: -Dserver.port when given (parallel runs), else the one the settings file names. */
    private static final int PORT = Integer.getInteger("server.port", Server.configuredPort());

    @BeforeClass
    public static void startServer() {
        Server.start(PORT);
    }

    /**
     * Each test gets a new application, as a new process would, but static singletons outlive it:
     * those that keep state of the application (preferences, counts, waiting callers) are made
     * anew. The ones the application's start sets up (HTTP client, settings) stay.
     */
    @Before
    public void renewSingletons() throws Exception {
        Class<?>[] singletons = {AccountManager.class, MessageManager.class, RxUserAuth.class,
                LocalUrlManager.class, SplashManager.class, AdvManager.class, CrashManager.class,
                ShareManager.class, YiqichaCertificationManager.class, YiqichaCertiQueryHelper.class};
        for (Class<?> type : singletons) {
            List<Class<?>> holders = new ArrayList<>(Arrays.asList(type.getDeclaredClasses()));
            holders.add(type);
            for (Class<?> holder : holders) {
                for (Field field : holder.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, ReflectionHelpers.callConstructor(type));
                    }
                }
            }
        }
    }

    /** Points the app at the server when a run chose another port than the settings file. */
    @Before
    public void pointAppAtServer() {
        if (PORT != Server.configuredPort()) {
            Properties properties = new Properties();
            properties.setProperty(ServerConfigManager.RELEASE, "http://127.0.0.1:" + PORT + "/");
            properties.setProperty("translate.url", "http://127.0.0.1:" + PORT + "/api");
            ReflectionHelpers.setField(PropertiesManager.getInstance(), "mProperties", properties);
            HttpClientManager.getInstance().changeEnvironment(ServerConfigManager.RELEASE);
        }
    }

    @AfterClass
    public static void stopServer() {
        Server.stop();
    }

    /** The running server's state: seed collections, issued verification codes, uploads. */
    protected static Store server() {
        return Server.store();
    }

    /** The running server's handlers by API name; a test swaps one to answer differently. */
    protected static Map<String, Handler> handlers() {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Server.class, "sInstance"), "mHandlers");
    }

    /** Runs what is queued on the main looper. */
    protected static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until condition holds: server calls run on IO threads and post their
     * results to the main thread. Fails after timeoutMs.
     */
    protected static void waitFor(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idleMainLooper();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seed buyer in through the app's own e-mail login and waits until it holds. */
    protected static void loginAsBuyer() {
        new PasswordLoginEmailRequest("buyer@example.com", "secret123").login(new LoginCallback() {
            @Override
            public void loginStart() {
            }

            @Override
            public void loginSuccess(String openId) {
            }

            @Override
            public void loginFailed() {
            }
        });
        waitFor(() -> AccountManager.getInstance().isLogin() && AccountManager.getInstance().getBuyerInfo() != null);
    }

    /** waitFor with a 5 s limit. */
    protected static void waitFor(Condition condition) {
        waitFor(condition, 5000);
    }

    /** waitFor with a 15 s limit, for the longer flows. */
    protected static void await(Condition condition) {
        waitFor(condition, 15000);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app asked to start, or null. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of a TextView of the activity. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view, which must take the click, and runs what the click queued. */
    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        idleMainLooper();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
