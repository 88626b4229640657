/*
 * Downloads an APK and hands it to the system installer, as one AsyncTask. onPreExecute shows a
 * non-cancelable horizontal progress dialog on the UI thread. doInBackground then fetches the URL
 * synchronously, streams the body into the download directory and publishes whole-number
 * percentages, which onProgressUpdate copies into the dialog. onPostExecute dismisses the dialog
 * and either opens the file with the package-archive MIME type or, when the result is null, shows
 * a failure toast. A null File is the only failure signal between the background and UI steps.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.sylarel.international.R;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.manager.FileManager;
import com.sylarel.international.base.model.response.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.sylarel.android.utils.ToastUtils;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads the new version's APK (Version.getUrl()) with a progress dialog, then asks Android to
 * install it.
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {
    private final Activity mActivity;
    private final Version mVersion;
    /**
     * Created in onPreExecute and used by the later callbacks, so those depend on the task being
     * started through execute.
     */
    private ProgressDialog mProgressDialog;

    public DownloadTask(Activity activity, Version version) {
        mActivity = activity;
        mVersion = version;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(mActivity.getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMax(100);
        mProgressDialog.show();
    }

    @Override
    protected File doInBackground(String... strings) {
        try {
            // execute() blocks, which is acceptable because this runs on the background thread.
            Response<ResponseBody> response = HttpClientManager.getInstance().getApiService()
                    .download(mVersion.getUrl()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // The name comes from the version string, and FileOutputStream truncates an existing
            // file of the same name.
            File file = new File(FileManager.getInstance().getDownloadDir(), "sylarel_" + mVersion.getVersion() + ".apk");
            // contentLength is -1 when the server sends no length.
            long total = body.contentLength();
            long done = 0;
            // Try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Progress is skipped when the length is unknown, so the dialog then stays at
                    // 0.
                    if (total > 0) {
                        // The long arithmetic avoids int overflow on large files: 4,000,000 of
                        // 8,000,000 bytes gives 400,000,000 / 8,000,000, which is 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including I/O and a missing URL, becomes null, which onPostExecute
            // shows as the failure toast.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        mProgressDialog.dismiss();
        if (file == null) {
            ToastUtils.showShortToast(mActivity, R.string.loading_failed);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // The installer is started as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // A failure to start the installer gets the same toast as a failed download.
            ToastUtils.showShortToast(mActivity, R.string.loading_failed);
        }
    }
}
