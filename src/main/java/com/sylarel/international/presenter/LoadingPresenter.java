/*
 * Backs the start-up screen: it shows whatever splash advert SplashManager returns, starts
 * background refreshes and finally routes to the root page. Apart from readLoadingImage, no method
 * calls back into the view. Their results go instead to SplashManager, AdvManager, LocalUrlManager
 * or AccountManager. gotoMainPage copies notification extras from the launching intent onto the
 * new one and then finishes the current activity. The only mutable field besides the context is
 * adv_share, the advert area id used by getShareImage.
 */
package com.sylarel.international.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.enums.AccountType;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.AdvManager;
import com.sylarel.international.base.manager.CrashManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.manager.SplashManager;
import com.sylarel.international.base.manager.impl.SplashServiceImpl;
import com.sylarel.international.base.model.response.AdvResponse;
import com.sylarel.international.base.model.response.SoundSetting;
import com.sylarel.international.base.utils.Routers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadingPresenter extends BasePresenter<LoadingContract.View> implements LoadingContract.Presenter {
    private Context mContext;

    public LoadingPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void readLoadingImage() {
        // The splash is read synchronously; a null result switches the view to its no-advert state
        // instead of showing an image.
        AdvResponse.AdvItemEntity advItemEntity = SplashManager.getInstance().readSplash();
        if (advItemEntity != null) {
            mView.showAdvImage(advItemEntity);
        } else {
            mView.showAdvNull();
        }
    }

    @Override
    public void getLoadingImage() {
        SplashManager.getInstance().refreshSplash();
    }

    @Override
    public void gotoMainPage(Activity activity, int flag) {
        // The target activity is resolved from a routing URI. Each of the three extras below is
        // copied only when present, so a plain launch yields an intent with none of them.
        Intent intent = Routers.resolve("sylarel://rootController", activity);
        String message = activity.getIntent().getStringExtra("MESSAGE_NOTICE");
        ArrayList imMessageArrayList = (ArrayList) activity.getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        String schemeUrl = activity.getIntent().getStringExtra("KEY_SCHEME_URI");
        if (imMessageArrayList != null) {
            intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", imMessageArrayList);
        }
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("MESSAGE_NOTICE", message);
        }
        if (!TextUtils.isEmpty(schemeUrl)) {
            intent.putExtra("KEY_SCHEME_URI", schemeUrl);
        }
        // A flag of 0 means no extra intent flags; any other value is added to the intent's flags
        // by addFlags.
        if (flag != 0) {
            intent.addFlags(flag);
        }
        activity.startActivity(intent);
        // The loading activity is finished right after starting the next one, and the zero
        // animations on the following line suppress the transition between them.
        activity.finish();
        activity.overridePendingTransition(0,0);
    }

    /**
     * Advert area id passed to queryAdvList. It starts at 0 and becomes 2004 when getShareImage
     * runs for a purchasing account; this class never sets it back to 0.
     */
    int adv_share = 0;
    @Override
    public void getShareImage() {
        if(AccountManager.getInstance().getCurrentAccountType() == AccountType.PURCHASING) {
            adv_share = 2004;
        }
        AdvManager.getInstance().queryAdvList(adv_share)
                .compose(SchedulersCompat.<AdvResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        // A non-empty item list is stored as the share advert; a null response,
                        // null list or empty list each record that there is none.
                        if (advResponse != null && advResponse.getItems() != null && !advResponse.getItems().isEmpty()) {
                            AdvManager.getInstance().saveShare(advResponse);
                        } else {
                            AdvManager.getInstance().saveNoShare();
                        }
                    }

                    // Errors are dropped without calling the base handler, and this class stores
                    // nothing for a failed share query.
                    @Override
                    public void onError(Throwable e) {
                    }
                })
        ;
    }

    @Override
    public void requestSoundSetting() {
        // The refresh is subscribed to only so that it runs; the returned setting is ignored here,
        // and this class applies no scheduler to it.
        AccountManager.getInstance().refreshSoundSetting()
                .subscribe(new BaseSubscriber<SoundSetting>() {
                    @Override
                    public void onNext(SoundSetting soundSetting) {
                    }
                });
    }


    @Override
    public void uploadTrackInfo(AdvResponse.AdvItemEntity advItemEntity) {
        // Both tracking calls report the splash area id as a string together with the advert's id,
        // so the entity must be non-null.
        AdvManager.getInstance().uploadTrackInfo(String.valueOf(SplashServiceImpl.AREA_SPLASH), advItemEntity.getId());
    }

    @Override
    public void uploadTrackView(AdvResponse.AdvItemEntity advItemEntity) {
        AdvManager.getInstance().uploadTrackView(String.valueOf(SplashServiceImpl.AREA_SPLASH), advItemEntity.getId());
    }

    @Override
    public void checkIMStatus() {
        // IM login info is re-fetched only when the app account is logged in but the NIM SDK
        // reports UNLOGIN; in every other combination nothing happens.
        StatusCode statusCode = NIMClient.getStatus();
        if (AccountManager.getInstance().isLogin() && statusCode == StatusCode.UNLOGIN) {
            AccountManager.getInstance().refreshIMInfo();
        }
    }

    @Override
    public void checkCrashLog() {
        CrashManager.getInstance().uploadCrashLog();
    }

    @Override
    public void checkLocalUrl() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> map = ParamsManager.composeParams("mtop.app.getSeoUrls", params);
        // An empty parameter map is sent under the API name. A null or empty result map is
        // ignored, so this class saves URLs only when there is something to save.
        HttpClientManager.getInstance().getApiService(ApiService.class).getLocalUrl(map)
                .flatMap(new HttpResultFunc<Map>())
                .compose(SchedulersCompat.<Map>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Map>() {
                    @Override
                    public void onNext(Map map) {
                        if (map != null && !map.isEmpty()) {
                            LocalUrlManager.getInstance().saveUrl(map);
                        }
                    }

                    // Errors are swallowed without calling the base handler.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
