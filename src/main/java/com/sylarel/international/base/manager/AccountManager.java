/*
 * Keeps the signed-in account for the whole app as a singleton. Login state is a boolean in its
 * own SharedPreferences file, while the real session is the cookie that HttpClientManager stores.
 * login sets the flag, then saves buyer info into an rx-preference before telling the callback and
 * the observers; logout undoes each piece and clears the cookies. Other calls load sound and IM
 * settings, signing the NIM client in, and keep the country code, currency, phone login history
 * and push client id.
 */
package com.sylarel.international.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sylarel.international.AppLauncher;
import com.sylarel.international.base.RxPreferences;
import com.sylarel.international.base.enums.AccountType;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.GsonUtils;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.login.LoginCallback;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.model.response.NimResponse;
import com.sylarel.international.base.model.response.PickLogin;
import com.sylarel.international.base.model.response.SoundSetting;
import com.sylarel.international.base.model.response.WxLoginResponse;
import com.sylarel.international.base.utils.MMKVKeys;
import com.sylarel.international.base.utils.MMKVManager;

import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The signed-in account: login state (the session itself is the server's cookie), buyer info as
 * an rx-preference, phone login history, currency, country code and push client id. Observers are
 * told when the account logs in or out.
 */
public class AccountManager {
    /**
     * API names, sent as the api field through ParamsManager.
     */
    public static final String API_BUYER_INFO = "mtop.user.i18n.getBuyerInfo";
    public static final String API_SOUND_SETTING = "mtop.user.getSoundSetting";
    public static final String API_IM_INFO = "mtop.user.getUserIMInfo";

    /**
     * A SharedPreferences file of its own, separate from the cookie store.
     */
    private static final String PREF_NAME = "account";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_INTERNATIONAL_CODE = "international_code";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_LOGIN_HISTORY = "login_history";
    private static final String KEY_BUYER_INFO = "buyer_info";
    /**
     * Defaults returned when nothing has been saved.
     */
    private static final String DEFAULT_INTERNATIONAL_CODE = "+1";
    private static final String DEFAULT_CURRENCY = "USD";

    private static AccountManager sInstance;

    /**
     * notifyObservers sends no argument, so observers receive null and must read the new state
     * from this manager.
     */
    private final AccountObservable mObservable = new AccountObservable();
    private Preference<BuyerInfo> mBuyerPreference;

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppLauncher.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private ApiService api() {
        // Fetched on every call, so requests follow the current environment after a switch.
        return HttpClientManager.getInstance().getApiService();
    }

    public boolean isLogin() {
        // Only the local flag; nothing checks with the server whether the session cookie is still
        // valid.
        return prefs().getBoolean(KEY_IS_LOGIN, false);
    }

    public AccountType getCurrentAccountType() {
        // Always the purchasing type; no other type is ever returned.
        return AccountType.PURCHASING;
    }

    /**
     * Logs in with the given API and body; on success the buyer info is loaded before the
     * callback hears of it, and observers are told.
     */
    public void login(String apiName, Object body, final String account, final LoginCallback callback) {
        // Called synchronously, on the caller's thread, before the request starts.
        callback.loginStart();
        // The flow is: the login call, unwrapping the HttpResult, marking the user logged in,
        // fetching buyer info, then switching to the main thread.
        api().login(ParamsManager.composeParams(apiName, body))
                .flatMap(new HttpResultFunc<WxLoginResponse>())
                .flatMap(new Func1<WxLoginResponse, Observable<BuyerInfo>>() {
                    @Override
                    public Observable<BuyerInfo> call(WxLoginResponse response) {
                        // The flag is set before buyer info is fetched, so if the buyer-info call
                        // fails, onError below resets it.
                        prefs().edit().putBoolean(KEY_IS_LOGIN, true).apply();
                        return requestBuyerInfo();
                    }
                })
                .compose(SchedulersCompat.<BuyerInfo>applyIoSchedulers())
                .subscribe(new BaseSubscriber<BuyerInfo>() {
                    @Override
                    public void onNext(BuyerInfo buyerInfo) {
                        // Runs on the main thread after requestBuyerInfo has already saved the
                        // buyer info.
                        mObservable.notifyChanged();
                        callback.loginSuccess(account);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super shows the server or network message as a toast.
                        super.onError(e);
                        // Resets the flag whether the login itself or the buyer-info step failed.
                        prefs().edit().putBoolean(KEY_IS_LOGIN, false).apply();
                        callback.loginFailed();
                    }
                });
    }

    public void logout() {
        // Local state is cleared first and the session cookies next, and observers are notified
        // last so they see the logged-out state.
        prefs().edit().putBoolean(KEY_IS_LOGIN, false).apply();
        getBuyerPreference().delete();
        MMKVManager.remove(MMKVKeys.KEY_IM_INFO);
        HttpClientManager.getInstance().clearCookies();
        mObservable.notifyChanged();
    }

    private Observable<BuyerInfo> requestBuyerInfo() {
        // The empty map becomes "{}" as the data field.
        return api().getBuyerInfo(ParamsManager.composeParams(API_BUYER_INFO, new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<BuyerInfo>())
                .doOnNext(new Action1<BuyerInfo>() {
                    @Override
                    public void call(BuyerInfo buyerInfo) {
                        getBuyerPreference().set(buyerInfo);
                    }
                });
    }

    /**
     * Reloads the buyer info from the server into the buyer preference (logged in only).
     */
    public void refreshUserInfo() {
        if (!isLogin()) {
            return;
        }
        // onNext is empty because doOnNext already saved the result; failures still show a toast
        // through BaseSubscriber.
        requestBuyerInfo()
                .compose(SchedulersCompat.<BuyerInfo>applyIoSchedulers())
                .subscribe(new BaseSubscriber<BuyerInfo>() {
                    @Override
                    public void onNext(BuyerInfo buyerInfo) {
                    }
                });
    }

    /**
     * Synchronized so that concurrent first calls create only one preference.
     */
    public synchronized Preference<BuyerInfo> getBuyerPreference() {
        if (mBuyerPreference == null) {
            mBuyerPreference = RxPreferences.getInstance().getObject(KEY_BUYER_INFO, BuyerInfo.class);
        }
        return mBuyerPreference;
    }

    public BuyerInfo getBuyerInfo() {
        return getBuyerPreference().get();
    }

    public Observable<SoundSetting> refreshSoundSetting() {
        // No schedulers are applied here, so the caller decides where results arrive; the request
        // itself subscribes on io through the Retrofit call adapter.
        return api().getSoundSetting(ParamsManager.composeParams(API_SOUND_SETTING, new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<SoundSetting>());
    }

    /**
     * Loads the IM account of the user, keeps it and signs the IM client in with it.
     */
    public void refreshIMInfo() {
        api().getUserIMInfo(ParamsManager.composeParams(API_IM_INFO, new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<NimResponse>())
                .compose(SchedulersCompat.<NimResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<NimResponse>() {
                    @Override
                    public void onNext(NimResponse nimResponse) {
                        // Stored before the IM sign-in starts; logout removes it again.
                        MMKVManager.putObject(MMKVKeys.KEY_IM_INFO, nimResponse);
                        // accid and token come straight from the server answer.
                        NIMClient.getService(AuthService.class).login(new LoginInfo(nimResponse.getAccid(), nimResponse.getToken()));
                    }

                    // Overrides the base handler without calling super, so a failure here is
                    // neither logged nor shown as a toast.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public String getInternationalCode() {
        return prefs().getString(KEY_INTERNATIONAL_CODE, DEFAULT_INTERNATIONAL_CODE);
    }

    public void saveInternationalCode(String code) {
        prefs().edit().putString(KEY_INTERNATIONAL_CODE, code).apply();
    }

    public String getCurrency() {
        return prefs().getString(KEY_CURRENCY, DEFAULT_CURRENCY);
    }

    public void saveCurrency(String currency) {
        prefs().edit().putString(KEY_CURRENCY, currency).apply();
    }

    /**
     * Saved phone logins, oldest first; null when none were saved.
     */
    public List<PickLogin> getLoginHistory() {
        // A missing key gives null, while a saved empty list comes back as an empty list.
        String json = prefs().getString(KEY_LOGIN_HISTORY, null);
        if (json == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, new TypeToken<List<PickLogin>>() {
        }.getType());
    }

    public void saveLoginHistory(List<PickLogin> history) {
        // Stored as one JSON array string that replaces the previous history.
        prefs().edit().putString(KEY_LOGIN_HISTORY, GsonUtils.obj2string(history)).apply();
    }

    /**
     * The push client id of this device.
     */
    public String getClientId() {
        // Asks the push SDK on each call; nothing is cached here.
        return PushManager.getInstance().getClientid(AppLauncher.getContext());
    }

    public void addObserver(Observer observer) {
        mObservable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    private static class AccountObservable extends java.util.Observable {
        /**
         * java.util.Observable notifies only after setChanged, and notifyObservers clears that
         * flag again, so each call notifies once.
         */
        void notifyChanged() {
            setChanged();
            notifyObservers();
        }
    }
}
