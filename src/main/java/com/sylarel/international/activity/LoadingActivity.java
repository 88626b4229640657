/*
 * Splash screen that routes either to the first-run language choice or through an advert countdown
 * to the main page. doAction reads a first-launch preference, starts the presenter checks and
 * requests INTERNET; the result callback then either opens ChoseLanguageActivity or asks the
 * presenter for a network ad and a cached one. showAdvImage displays the ad, schedules run after 3
 * seconds and drives a countdown on the skip label, while showAdvNull goes straight to the main
 * page. run, guarded by mAdvFlag and mHasSkip, is the path to the main page for a shown ad.
 * Tapping an ad with a link sets mAdvFlag and cancels the pending run, and onResume reschedules
 * run one second after the user returns.
 */
package com.sylarel.international.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.model.response.AdvResponse;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.presenter.LoadingContract;
import com.sylarel.international.presenter.LoadingPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class LoadingActivity extends BaseActivity<LoadingPresenter> implements LoadingContract.View, Runnable {
    private static final int REQUEST_CODE_INTRO = 1000;

    /**
     * True while an ad link has been opened. It blocks run and is cleared in onResume, which then
     * posts run again.
     */
    private boolean mAdvFlag = false;
    /**
     * Set after the first navigation so that the skip tap, the 3-second post and the onResume post
     * cannot open the main page twice.
     */
    private volatile boolean mHasSkip = false;
    /**
     * Defaults to true when the "FLAG_FIRST_3.0" key is absent.
     */
    private boolean needShowIntro;
    private CountDownTimerTextView mCountDownTimer;

    private ImageView loadingAdvertisement;
    private TextView loadingSkip;

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_loading;
    }

    @Override
    protected LoadingPresenter initPresenter() {
        return new LoadingPresenter(this);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // On recreation the launch Intent is replaced with an empty one, so extras from the
        // original launch are not processed again.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
    }

    @Override
    protected void assignViews() {
        loadingAdvertisement = findViewById(R.id.loading_advertisement);
        loadingSkip = findViewById(R.id.loading_skip);
    }

    @Override
    protected void registerListeners() {
        loadingSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same guarded run, so a skip tap does nothing after navigation has
                // happened or while an ad link is open.
                LoadingActivity.this.run();
            }
        });
    }

    @Override
    protected void doAction() {
        needShowIntro = PreferencesUtils.getBoolean(this, "FLAG_FIRST_3.0", true);
        //init push service
        initPushService();
        //请求网络权限
        new RxPermissions(this)
                .request(Manifest.permission.INTERNET)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        //check本地地址
                        mPresenter.checkLocalUrl();
                        // The granted value is not checked, so this branch runs whether or not the
                        // permission was given.
                        if (needShowIntro) {
                            skipChoseLanguageActivity();
                        } else {
                            // request ad
                            mPresenter.getLoadingImage();
                            // Read cache ad
                            mPresenter.readLoadingImage();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdvFlag) {
            mAdvFlag = false;
            // Returning from an ad link waits one second and then tries to navigate.
            loadingAdvertisement.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        // Both guards are required: mAdvFlag holds navigation while a link is open, and mHasSkip
        // makes navigation happen once.
        if (!mAdvFlag && !mHasSkip) {
            mPresenter.gotoMainPage(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mHasSkip = true;
        }
    }

    private void skipChoseLanguageActivity() {
        Intent intent = new Intent(this, ChoseLanguageActivity.class);
        startActivity(intent);
        // finish removes the splash screen, so Back from the language picker does not return here.
        finish();
    }

    private void initPushService() {
        mPresenter.checkIMStatus();
        mPresenter.requestSoundSetting();
        mPresenter.checkCrashLog();
    }

    /**
     * Back is swallowed so the splash screen cannot be left before it navigates.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void showAdvImage(final AdvResponse.AdvItemEntity entity) {

        RequestOptions options = new RequestOptions();
        // skipMemoryCache makes Glide skip its in-memory cache when loading the ad image.
        options.placeholder(0)
                .skipMemoryCache(true);
        Glide.with(mActivity).load(entity.getPic()).apply(options)
                .into(loadingAdvertisement);
        RxView.clicks(loadingAdvertisement).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Clicks on an ad without a URL are ignored and the countdown continues.
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    AnalyticsManager.onEvent(LoadingActivity.this, "b_flashscreen");
                    mPresenter.uploadTrackInfo(entity);
                    mPresenter.uploadTrackView(entity);
                    mAdvFlag = true;
                    // Removes the pending 3-second run so navigation does not fire while the
                    // linked page is open.
                    loadingAdvertisement.removeCallbacks(LoadingActivity.this);
                    Routers.open(entity.getUrl(), LoadingActivity.this);
                }
            }
        });

        loadingSkip.setText("3 s");
        // Navigation is scheduled at 3000 ms, but the timer runs for 3500 ms with 1000 ms ticks.
        // Ticks at about 3500, 2500 and 1500 ms show "3 s", "2 s" and "1 s" by integer division,
        // the tick at about 500 ms is skipped, and onFinish leaves "1 s".
        loadingAdvertisement.postDelayed(this, 3000);
        mCountDownTimer = new CountDownTimerTextView(3500, 1000, this);
        mCountDownTimer.start();
    }

    @Override
    public void showAdvNull() {
        mPresenter.gotoMainPage(this, 0);
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Cancelled so its callbacks stop after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private static class CountDownTimerTextView extends CountDownTimer {

        /**
         * A weak reference, so the running timer does not keep a destroyed activity in memory.
         */
        WeakReference<LoadingActivity> weakReference;

        public CountDownTimerTextView(long millisInFuture, long countDownInterval, LoadingActivity activity) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(activity);
        }

        public CountDownTimerTextView(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().loadingSkip.setText("1 s");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (weakReference != null && weakReference.get() != null) {
                // Ticks below one second are skipped so the label never shows "0 s".
                if (millisUntilFinished < 1000) {
                    return;
                }
                String timerText = millisUntilFinished / 1000 + " s";
                weakReference.get().loadingSkip.setText(timerText);
            }
        }
    }
}
