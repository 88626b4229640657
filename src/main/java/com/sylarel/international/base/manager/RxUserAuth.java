package com.sylarel.international.base.manager;

import android.content.Context;
import android.content.Intent;

import com.sylarel.international.AppLauncher;
import com.sylarel.international.base.utils.Routers;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RxUserAuth {
    private static final String TAG = "RxUserAuth";

    private static RxUserAuth instance = new RxUserAuth();

    private PublishSubject<Boolean> mLoginSubject;
    private PublishSubject<Boolean> mShopSubject;

    private Context mContext;

    public static RxUserAuth getInstance() {
        return instance;
    }

    private RxUserAuth() {
        mContext = AppLauncher.getContext();
    }

    public Observable<Boolean> requestLogin() {
        if (AccountManager.getInstance().isLogin()) {
            return Observable.just(true);
        }
        mLoginSubject = PublishSubject.create();
        startLogin();
        return Observable.concat(Observable.just(mLoginSubject));
    }

    public Observable<Boolean> requestShop() {
        if (AccountManager.getInstance().isLogin()) {
            if (ShopManager.getInstance().checkShopExists()) {
                return Observable.just(true);
            }
            startMakeShop();
            mShopSubject = PublishSubject.create();
            return Observable.concat(Observable.just(mShopSubject));
        }
        return requestLogin().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                if (aBoolean) {
                    return requestShop();
                }
                return Observable.just(false);
            }
        });
    }

    private void startLogin() {
        Intent intent = Routers.resolve("sylarel://userLogin", mContext);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void startMakeShop() {
    }

    public void onLoginResult(boolean result) {
        if (mLoginSubject != null && mLoginSubject.hasObservers()) {
            mLoginSubject.onNext(result);
            mLoginSubject.onCompleted();
        }
    }

    public void onMakeShopResult(boolean result) {
        if (mShopSubject != null && mShopSubject.hasObservers()) {
            mShopSubject.onNext(result);
            mShopSubject.onCompleted();
        }
    }

    public void onLoginDestroy() {
        if (mLoginSubject != null && mLoginSubject.hasObservers()) {
            mLoginSubject.onNext(false);
            mLoginSubject.onCompleted();
        }
    }

    public void onMakeShopDestroy() {
        if (mShopSubject != null && mShopSubject.hasObservers()) {
            mShopSubject.onNext(false);
            mShopSubject.onCompleted();
        }
    }
}
