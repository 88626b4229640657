/*
 * Prepares the process at start-up. It stores the application context for static access, then runs
 * language, top-activity tracking and general initialisation in that order. It wraps the crash
 * handler so a stack trace is saved before the earlier handler runs. It starts the push SDK either
 * at once or later, when an InitSdkEvent arrives through EventBus.
 */
package com.sylarel.international;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.sylarel.international.base.manager.CrashManager;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.utils.ActivityUtils;
import com.sylarel.international.base.utils.InitUtils;
import com.sylarel.international.base.utils.SharedPreferencesKeys;
import com.sylarel.international.model.event.InitSdkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.sylarel.android.utils.PreferencesUtils;

/**
 * The Application: keeps the application context and runs the start-up initialisation.
 */
public class AppLauncher extends Application {
    /**
     * Set at the top of onCreate, so getContext returns null only when called before the
     * Application has been created.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // 语言设置
        LanguagesManager.init(this);
        // 记录栈顶 Activity（UpdateChecker 使用）
        ActivityUtils.init(this);
        // 环境、日志、OSS、RxPreferences
        InitUtils.init(this);
        // 崩溃日志先保存，下次启动时由 LoadingPresenter.checkCrashLog 上传
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The earlier default handler is captured before the new one is installed and is called
        // after the log is saved, so whatever it did on a crash still happens.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashManager.getInstance().saveCrashLog(Log.getStackTraceString(e));
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
        // 第三方 SDK 在用户同意隐私政策后初始化：首次启动由 ChoseLanguageActivity 发出 InitSdkEvent，
        // 之后的启动（已看过引导页）直接初始化
        EventBus.getDefault().register(this);
        // The preference defaults to true, so a missing flag counts as a first launch and leaves
        // the SDK start to the event.
        if (!PreferencesUtils.getBoolean(this, SharedPreferencesKeys.KEY_INTRO_VERSION, true)) {
            initSdk();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread; it depends on the
     * register call in onCreate.
     */
    @Subscribe
    public void onInitSdkEvent(InitSdkEvent event) {
        initSdk();
    }

    private void initSdk() {
        PushManager.getInstance().initialize(this);
    }
}
