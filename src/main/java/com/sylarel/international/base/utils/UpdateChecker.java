/*
 * Asks the server for the latest app version and, when its version code is above the installed
 * one, shows a dialog that offers the update. Instances come only from Builder, which copies in
 * the tips flag and the listener. checkVersion sends the request on IO schedulers; the subscriber
 * sends a newer version to showDownloadDialog and any other result to the listener and an optional
 * "latest version" toast. The dialog's update button either opens the store listing (channel
 * "google") or starts a DownloadTask, and its close button ends the process for forced updates. A
 * static flag, shared by all instances, records that a check was started.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.R;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.response.Version;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Action for checking update.<br>
 * Show a window for displaying information of app version for updating
 */
public class UpdateChecker {

    /**
     * Listener for caller to implement
     */
    public interface OnVersionCheckListener {
        /**
         * Called when the response holds no newer version and also when the request fails, so the
         * two cases look the same to the caller.
         */
        void onVersionNotFound();

        /**
         * Called only when the user closes a non-forced update dialog.
         */
        void onCancelUpdate();
    }

    /**
     * Whether to show a toast when no newer version is found.
     */
    private boolean mShowTips;
    /**
     * May be null; each call site checks it before use.
     */
    private OnVersionCheckListener mListener;
    /**
     * Static, so a check started by any instance sets it; nothing in this class resets it.
     */
    private static boolean isChecked = false;

    /**
     * Private so that instances are built only through Builder.
     */
    private UpdateChecker() {
    }

    /**
     * Sends type 1 and the current account type's code as roleType, wrapped by composeParams under
     * the method name "mtop.app.getLastVersion".
     */
    public void checkVersion() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("roleType", AccountManager.getInstance().getCurrentAccountType().getCode());
        Map<String, Object> newParams = ParamsManager.composeParams("mtop.app.getLastVersion", params);
        HttpClientManager.getInstance().getApiService()
                .checkVersion(newParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Version>())
                .subscribe(new BaseSubscriber<Version>() {
                    @Override
                    public void onNext(Version version) {
                        int versionCode = PackageUtils.getVersionCode(AppLauncher.getContext());
                        // A newer version needs a non-null response, a non-null version name and a
                        // strictly greater code; for example, installed 12 against server 12 takes
                        // the no-version path.
                        if (version != null && version.getVersion() != null
                                && version.getVersionCode() > versionCode) {
                            processHasNewVersion(version);
                        } else {
                            // The listener is told before the optional toast is shown.
                            if (mListener != null) {
                                mListener.onVersionNotFound();
                            }
                            processNoVersion();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the listener but never show the toast, whatever mShowTips
                        // is.
                        if (mListener != null) {
                            mListener.onVersionNotFound();
                        }
                    }
                });
        // Set right after subscribing, before any response arrives, and it stays set even if the
        // request later fails.
        isChecked = true;
    }

    public static boolean isChecked() {
        return isChecked;
    }

    private void processHasNewVersion(Version info) {
        showDownloadDialog(info);
    }

    /**
     * The toast uses the current top activity as its context and its resources.
     */
    private void processNoVersion() {
        if (mShowTips) {
            Toast.makeText(ActivityUtils.getTopActivity(), ActivityUtils.getTopActivity().getResources().
                    getString(R.string.this_is_the_latest_version), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner, non-static class, so its button handlers can reach the enclosing checker's
     * mListener.
     */
    private class UpdateDialog extends Dialog {
        TextView mBtnClose;
        TextView mBtnUpdate;
        TextView mTextView;
        Version mVersion;
        TextView mTvVersionName;

        public UpdateDialog(Context context, Version version) {
            super(context, R.style.BottomDialog);
            this.mVersion = version;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The window feature is requested before setContentView, which Android requires;
            // requesting it after content is set throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_update);
            this.mTextView = (TextView) findViewById(android.R.id.text1);
            this.mBtnClose = (TextView) findViewById(R.id.btn_close);
            this.mBtnUpdate = (TextView) findViewById(R.id.btn_update);
            this.mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
            this.mTextView.setText(this.mVersion.getDesc());
            // Lets a long description scroll inside its TextView instead of being cut off.
            this.mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.mTvVersionName.setText(this.mVersion.getVersion());
            Window dialogWindow = getWindow();
            // The size is replaced below by the height check.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            // Caps the dialog at 80% of screen height, e.g. 2000 px gives 1600. When its content
            // is below the cap, width and height wrap content; otherwise height is fixed at
            // the cap.
            int maxHeight = (int) (ScreenUtils.getScreenHeight(AppLauncher.getContext()) * 0.8F);
            // Measures with width at most the screen width and height unspecified, so the measured
            // height is the content's natural height for the comparison below.
            dialogWindow.getDecorView().measure(
                    View.MeasureSpec.makeMeasureSpec(outMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (dialogWindow.getDecorView().getMeasuredHeight() < maxHeight) {
                getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, maxHeight);
            }
            // Back presses and outside taps do nothing, so the only way out is one of the two
            // buttons.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            this.mBtnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // For a forced update, closing ends the whole process and the listener is
                    // never called.
                    if (mVersion.isForce()) {
                        System.exit(0);
                    } else {
                        dismiss();
                        if (mListener != null) {
                            mListener.onCancelUpdate();
                        }
                    }
                }
            });
            this.mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    Activity activity = ActivityUtils.getTopActivity();
                    String channel = PackageUtils.getChannelName(activity);
                    // An empty channel counts as "debug", which goes to the download branch.
                    channel = TextUtils.isEmpty(channel) ? "debug" : channel;
                    if ("google".equals(channel)) {
                        launchAppDetail(activity);
                    } else {
                        // The null and finishing check applies only to the download branch; the
                        // store branch passes the activity to launchAppDetail unchecked.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        new DownloadTask(activity, mVersion).execute(new String[0]);
                    }

                }
            });
        }
    }

    // 显示下载对话框
    private void showDownloadDialog(Version version) {
        // With no live top activity the dialog is not shown, and nothing else is notified.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new UpdateDialog(activity, version).show();
    }

    /**
     * Tries the store app first, then the store's web page, then shows a failure toast.
     * resolveActivity keeps either intent from starting when nothing can handle it, and the catch
     * covers a start that fails anyway.
     */
    private void launchAppDetail(Context context) {
        try {
            Intent market = new Intent(Intent.ACTION_VIEW);
            market.setData(Uri.parse("market://details?id=com.sylarel.international"));
            market.setPackage("com.android.vending");
            if (market.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(market);
            } else {
                Intent web = new Intent(Intent.ACTION_VIEW);
                web.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sylarel.international"));
                if (web.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(web);
                } else {
                    ToastUtils.showShortToast(context, R.string.loading_failed);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            ToastUtils.showShortToast(context, R.string.loading_failed);
        }
    }

    /**
     * Builder for create {@link UpdateChecker}
     */
    public static class Builder {
        /**
         * Defaults are false and null, so a bare Builder gives a checker with no toast and no
         * listener.
         */
        private boolean mShowTips;
        private OnVersionCheckListener mListener;

        public Builder setShowTips(boolean showTips) {
            this.mShowTips = showTips;
            return this;
        }

        public Builder setOnVersionCheckListener(OnVersionCheckListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Each call returns a new checker holding the Builder's current values, so the Builder can
         * be reused.
         */
        public UpdateChecker create() {
            UpdateChecker checker = new UpdateChecker();
            checker.mShowTips = this.mShowTips;
            checker.mListener = this.mListener;
            return checker;
        }
    }
}
