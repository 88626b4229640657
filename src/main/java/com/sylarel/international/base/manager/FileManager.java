/*
 * Gives one shared instance that resolves the download directory, preferring the app's external
 * files area and falling back to internal storage.
 */
package com.sylarel.international.base.manager;

import android.content.Context;
import android.os.Environment;

import com.sylarel.international.AppLauncher;

import java.io.File;

/**
 * Where the app keeps downloaded files.
 */
public class FileManager {
    private static FileManager sInstance;

    public static synchronized FileManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileManager();
        }
        return sInstance;
    }

    /**
     * The app's download directory (created when missing).
     */
    public File getDownloadDir() {
        Context context = AppLauncher.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so files then go to
        // a download folder under the internal files dir.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
