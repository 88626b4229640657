/*
 * A lazily created singleton loads the properties file from assets on the first getProperty call
 * and keeps it until reset reloads it. All access goes through methods synchronized on the
 * instance.
 */
package com.sylarel.international.base;

import android.content.Context;

import com.sylarel.international.AppLauncher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings file assets/server.properties (server base URL per release type).
 */
public class PropertiesManager {
    private static final String FILE_NAME = "server.properties";
    private static PropertiesManager sInstance;
    private Properties mProperties;

    public static synchronized PropertiesManager getInstance() {
        if (sInstance == null) {
            sInstance = new PropertiesManager();
        }
        return sInstance;
    }

    /**
     * 重新读取配置文件
     */
    public synchronized void reset() {
        mProperties = null;
        load();
    }

    public synchronized String getProperty(String key) {
        if (mProperties == null) {
            load();
        }
        return mProperties.getProperty(key);
    }

    /**
     * With no context or a read error, the properties stay empty, so getProperty returns null for
     * every key; since they are no longer null, nothing is reloaded until reset.
     */
    private void load() {
        mProperties = new Properties();
        Context context = AppLauncher.getContext();
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            mProperties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
