/*
 * Checks that InitUtils.init sets HttpClientManager's base URL from the Properties held by
 * PropertiesManager, and that the stored release type picks the server only once the DEBUG_MODE
 * preference is true. The test puts its own Properties into the manager through reflection before
 * each init. Both runs therefore read the same two URLs and differ only in the debug flag.
 */
package com.sylarel.international.start;

import android.content.Context;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.base.PropertiesManager;
import com.sylarel.international.base.ServerConfigManager;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.utils.InitUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

import cn.sylarel.android.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** S6: the application starts through InitUtils; debug mode lets the chosen release type pick the server. */
public class AppLauncherTest extends AppTestBase {

    @Test
    public void releaseTypeChoosesTheServerOnlyInDebugMode() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, AppLauncher.getContext());
        Properties properties = new Properties();
        properties.setProperty("release", "http://127.0.0.1:18080/");
        properties.setProperty("test", "http://127.0.0.1:18080/test/");
        // Stored before either init, so the first run shows the choice is ignored without debug
        // mode: the URL stays the release one.
        ServerConfigManager.getInstance().setReleaseType(context, "test");

        ReflectionHelpers.setField(PropertiesManager.getInstance(), "mProperties", properties);
        InitUtils.init(context);
        assertEquals("http://127.0.0.1:18080/", HttpClientManager.getInstance().getBaseUrl());

        PreferencesUtils.putBoolean(context, "DEBUG_MODE", true);
        // Set again so the second init reads the same map as the first, and only DEBUG_MODE
        // differs between the two runs.
        ReflectionHelpers.setField(PropertiesManager.getInstance(), "mProperties", properties);
        InitUtils.init(context);
        assertEquals("http://127.0.0.1:18080/test/", HttpClientManager.getInstance().getBaseUrl());
    }
}
