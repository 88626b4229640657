/*
 * Shows a web page in a JavaScript-bridge WebView, inside a screen with a toolbar, back and close
 * buttons, and a loading/error layout. assignViews builds the WebView, registerListeners wires
 * clients and buttons to it, and getExtras reads the URL and title, registers the two bridge
 * handlers and loads the page; getExtras relies on views made in assignViews, so it must run after
 * it. The WebViewClient keeps the title, close button and error view in step with page loads.
 * File-upload requests from the page open a photo picker; the picked image is waited on,
 * compressed and handed back through whichever upload callback is pending. The activity also
 * observes the account manager and reloads the current page with fresh cookies when notified.
 */
package com.sylarel.international.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.GsonUtils;
import com.sylarel.international.base.http.NetworkMonitor;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.utils.CookieSettingUtils;
import com.sylarel.international.base.utils.ImageCompress;
import com.sylarel.international.base.widgets.CustomBridgeWebView;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.MaterialToolBar;
import com.sylarel.international.model.response.MenuModel;
import com.sylarel.international.presenter.WebContract;
import com.sylarel.international.presenter.WebPresenter;
import com.sylarel.international.takephoto.DefaultCallback;
import com.sylarel.international.takephoto.EasyImage;
import com.sylarel.international.takephoto.PickPhotoFragment;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

import rx.Observable;
import rx.functions.Func1;

public class Web2Activity extends BaseActivity<WebPresenter> implements WebContract.View, Observer {

    /**
     * Keys for the launch extras read in getExtras; a missing KEY_SHOW_TITLE counts as true, so
     * the toolbar shows by default.
     */
    public static final String KEY_SHOW_TITLE = "show_title";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    private MaterialToolBar toolBarWebView;
    /**
     * closeWebView and lineWebView are shown or hidden together by pageNavigator, only while the
     * WebView has back history.
     */
    private ImageView backWebView, closeWebView;
    private View dividerWebView, lineWebView;
    private LoadingLayout loadingWebView;
    /**
     * Only the container from the layout; the real WebView is bridgeWebView, built in code in
     * assignViews and added to it.
     */
    private FrameLayout customBridgeWebView;
    private CustomBridgeWebView bridgeWebView;
    /**
     * Toolbar image added by the setRight handler; kept in a field so onPageStarted can take it
     * off when the next page begins.
     */
    private ImageView button;
    private PickPhotoFragment mPickPhotoFragment;
    /**
     * Pending upload callbacks: mValueCallback comes from onShowFileChooser, mCallback from the
     * openFileChooser overloads. Each is answered once, with a file Uri or null, and then cleared.
     */
    private ValueCallback<Uri[]> mValueCallback;
    private ValueCallback<Uri> mCallback;
    /**
     * Drawable id picked from the app language on each setRight call.
     */
    private int rfq;

    @Override
    protected WebPresenter initPresenter() {
        return new WebPresenter();
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void assignViews() {
        // Window format and hardware acceleration are set before any view is looked up or created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        toolBarWebView = (MaterialToolBar) findViewById(R.id.tool_bar_web_view);
        backWebView = (ImageView) findViewById(R.id.back_web_view);
        lineWebView = findViewById(R.id.line_web_view);
        closeWebView = (ImageView) findViewById(R.id.close_web_view);
        dividerWebView = findViewById(R.id.divider_web_view);
        loadingWebView = (LoadingLayout) findViewById(R.id.loading_web_view);
        customBridgeWebView = (FrameLayout) findViewById(R.id.bridge_web_view);
        // Every listener and handler below refers to bridgeWebView, so it has to exist before
        // registerListeners and getExtras run; it fills its container in both directions.
        bridgeWebView = new CustomBridgeWebView(this);
        customBridgeWebView.addView(bridgeWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Close button and its separator line stay hidden until a finished page reports back
        // history.
        pageNavigator(View.GONE);

        // The first state depends only on connectivity; later load failures switch to the error
        // view through onReceivedError.
        if(NetworkMonitor.isConnected(this))
            loadingWebView.showContent();
        else {
            loadingWebView.showError();
        }
    }

    @Override
    protected void registerListeners() {
        // Retry reloads the current page and shows content at once; if the reload fails again,
        // onReceivedError brings the error view back.
        loadingWebView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bridgeWebView.reload();
                loadingWebView.showContent();
            }
        });
        // The navigation icon and the back image follow the same rule: step back through WebView
        // history, and leave the screen only when there is none.
        toolBarWebView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bridgeWebView.canGoBack()) {
                    bridgeWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        backWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bridgeWebView.canGoBack()) {
                    bridgeWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Close leaves the screen whatever history the WebView holds.
        closeWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the default result, so the WebView loads each URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPresenter.startOrStopAnimation(false);
                WebBackForwardList forwardList = null;
                // A NullPointerException here is only logged; forwardList stays null and the title
                // update below is skipped.
                try {
                    forwardList = view.copyBackForwardList();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Title comes from the current history entry, e.g. size 3 with current index 2
                // gives the third entry's title; an empty list or index -1 skips the update.
                if (forwardList != null && forwardList.getSize() > 0
                        && forwardList.getCurrentIndex() >= 0
                        && forwardList.getItemAtIndex(forwardList.getCurrentIndex()) != null) {
                    String title = forwardList.getItemAtIndex(forwardList.getCurrentIndex()).getTitle();
                    mPresenter.changeTitle(title);
                }
                // Decided after every finished page, so the close button follows history as the
                // user moves back and forth.
                if (view.canGoBack()) pageNavigator(View.VISIBLE);
                else pageNavigator(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Drops the button from the previous page; a new page has to call setRight again
                // to get it back.
                if (null != button) {
                    toolBarWebView.removeView(button);
                }
                if (!TextUtils.isEmpty(url)) {

                    try {
                        Uri uri = Uri.parse(url);
                        String host = uri.getAuthority();
                        // Any authority containing the listed domain clears the toolbar menus; a
                        // parse failure is logged and the menus stay.
                        if (!TextUtils.isEmpty(host) && (TextUtils.equals("www.duiba.com.cn", host)
                                || TextUtils.equals("home.m.duiba.com.cn", host) ||
                                host.contains("duiba.com.cn"))) {
                            toolBarWebView.removeMenus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // API 23+ overload: only failures of the main document show the error view, so a
            // failed image or script leaves the page visible.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    Logger.e("执行onReceiveError方法");
                    loadingWebView.showError();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload above handles errors, so this older
                // callback stops there and one failure is handled once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                Logger.e("执行onReceiveError方法2");
                loadingWebView.showError();
            }
        });
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mCallback = uploadMsg;
                showPhotoDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mCallback = uploadMsg;
                showPhotoDialog();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mValueCallback = filePathCallback;
                showPhotoDialog();
                return true;
            }
        });
        // Paired with removeObserver in onDestroy; each notification lands in update, which resets
        // cookies and reloads.
        AccountManager.getInstance().addObserver(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        String title = bundle.getString(KEY_TITLE);
        String url = bundle.getString(KEY_URL);
        boolean isShow = bundle.getBoolean(KEY_SHOW_TITLE, true);
        // The presenter gets the same title and flag as the toolbar visibility set just below.
        mPresenter.initTitle(title, isShow);
        if (isShow) {
            toolBarWebView.setVisibility(View.VISIBLE);
            dividerWebView.setVisibility(View.VISIBLE);
        } else {
            toolBarWebView.setVisibility(View.GONE);
            dividerWebView.setVisibility(View.GONE);
        }
        // Lets page JavaScript set the toolbar title; the CallBackFunction is never invoked, so
        // the page gets no reply.
        bridgeWebView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mPresenter.setTitle(data);
            }
        });
        bridgeWebView.registerHandler("setRight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Chooses the localized image for the button; English and any locale that matches
                // none of the checks use the English image.
                Locale locale = LanguagesManager.getAppLanguage(Web2Activity.this);
                if(LanguagesManager.equalsLanguage(locale, Locale.ENGLISH)) {
                    rfq = R.mipmap.my_rfq_en;
                }else if(LanguagesManager.equalsCountry(locale, new Locale("ar"))) {
                    rfq = R.mipmap.my_rfq_ar;
                }else if(LanguagesManager.equalsCountry(locale, new Locale("es"))) {
                    rfq = R.mipmap.my_rfq_es;
                }else if(LanguagesManager.equalsCountry(locale, Locale.CHINA)) {
                    rfq = R.mipmap.my_rfq_zh;
                }else{
                    rfq = R.mipmap.my_rfq_en;
                }
                // data is JSON parsed into MenuModel; a null model or empty item list returns
                // without adding a button, though rfq has already been updated.
                final MenuModel model = GsonUtils.string2obj(data, MenuModel.class);
                if (null == model || null == model.getItems() || model.getItems().size() <= 0)
                    return;
                View view = LayoutInflater.from(Web2Activity.this).inflate(R.layout.web_my_rfq_view, null);
                button = (ImageView) view.findViewById(R.id.web_my_rfq_view_text);
                button.setImageResource(rfq);

                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                // Toolbar.LayoutParams margins are in pixels, so this gap does not scale with
                // screen density.
                layoutParams.rightMargin = 30;
                button.setLayoutParams(layoutParams);
                toolBarWebView.addMenu(button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the page-supplied onSuccess source as a function with the first
                        // item's id; e.g. onSuccess "function(i){go(i)}" and id 7 give
                        // "javascript:(function(i){go(i)})(7)". Only item 0 is ever used.
                        bridgeWebView.loadUrl("javascript:(" + model.getOnSuccess() + ")(" + model.getItems().get(0).getId() + ")");
                    }
                });

            }
        });
        // The presenter rewrites the extra URL before the first load.
        String format = mPresenter.formatUrl(url);
        bridgeWebView.loadUrl(format);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so update cannot reach a destroyed WebView.
        AccountManager.getInstance().removeObserver(this);
        if (bridgeWebView != null) {
            bridgeWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Hardware back walks WebView history before closing the activity.
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or failure both pending callbacks get null, which tells the WebView the
        // chooser is done so the page can open it again; EasyImage is still given the result.
        if (resultCode != RESULT_OK) {
            if (mCallback != null) {
                mCallback.onReceiveValue(null);
                mCallback = null;
            }
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
                mValueCallback = null;
            }
        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is sent on, even when several come back.
                if (imageFiles == null || imageFiles.isEmpty()) return;
                Observable.just(imageFiles.get(0))
                        .map(new Func1<File, File>() {
                            @Override
                            public File call(File file) {
                                long startTime = System.currentTimeMillis();
                                // Wait up to 10 seconds for the picked file to be written
                                if (file.exists()) {
                                    long fileLength = file.length();
                                    while (fileLength == 0 && System.currentTimeMillis() - startTime < 10000) {
                                        SystemClock.sleep(100);
                                        fileLength = file.length();
                                    }
                                }
                                long currentTimeMillis = System.currentTimeMillis();
                                long consumeTime = currentTimeMillis - startTime;
                                // Logs total wait time and file size.
                                Logger.e("处理图片总耗时：" + consumeTime + "  图片大小：" + Formatter.formatFileSize(getApplicationContext(), file.length()));
                                return file;
                            }
                        })
                        .filter(new Func1<File, Boolean>() {
                            @Override
                            public Boolean call(File file) {
                                // A file still empty after the wait is dropped, so nothing reaches
                                // onNext for it.
                                return file.length() > 0;
                            }
                        })
                        .flatMap(new Func1<File, Observable<File>>() {
                            @Override
                            public Observable<File> call(File pathSrc) {
                                // Compression runs through ImageCompress at gear 3 and emits the
                                // compressed file.
                                return ImageCompress.getInstance(getApplicationContext())
                                        .load(pathSrc)
                                        .putGear(3)
                                        .asObservable();
                            }
                        })
                        .compose(SchedulersCompat.<File>applyIoSchedulers())
                        .subscribe(new BaseSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                Uri[] values = new Uri[]{
                                        Uri.fromFile(file)
                                };
                                Logger.e("压缩后图片路径：" + file.getAbsolutePath() + "  图片大小：" + Formatter.formatFileSize(getApplicationContext(), file.length()));
                                // The single-Uri callback gets the first Uri, the array callback
                                // the whole array; both are cleared so a later result cannot
                                // answer them twice.
                                if (mCallback != null) {
                                    mCallback.onReceiveValue(values[0]);
                                }
                                mCallback = null;
                                if (mValueCallback != null) {
                                    mValueCallback.onReceiveValue(values);
                                    mValueCallback = null;
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void setToolbarTitle(String title) {
        // Chinese locale keeps 10 characters, others 24, and "..." marks a cut; e.g. a
        // 30-character English title becomes its first 24 characters plus "...", 27 in all.
        if (LanguagesManager.equalsCountry(LanguagesManager.getAppLanguage(this), Locale.CHINA)) {
            if (!TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
        } else {
            if (!TextUtils.isEmpty(title) && title.length() > 24) {
                title = title.substring(0, 24) + "...";
            }
        }
        toolBarWebView.setTitle(title);
    }

    @Override
    public void pageNavigator(int visibility) {
        // Visibility is View.VISIBLE or View.GONE, as passed by onPageFinished and assignViews.
        lineWebView.setVisibility(visibility);
        closeWebView.setVisibility(visibility);
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        // Cookies are reset from the current account state, then the page at the current URL loads
        // again so it sees them.
        CookieSettingUtils.setCookie(this, bridgeWebView);
        bridgeWebView.loadUrl(bridgeWebView.getUrl());
    }

    public void showPhotoDialog() {
        // The dialog fragment and its cancel listener are built once and reused; cancelling
        // answers any pending callback with null.
        if (mPickPhotoFragment == null) {
            mPickPhotoFragment = PickPhotoFragment.newInstance();
            mPickPhotoFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mCallback != null) {
                        mCallback.onReceiveValue(null);
                        mCallback = null;
                    }
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(null);
                        mValueCallback = null;
                    }
                }
            });
        }
        // Shown under the tag "pickPhoto" each time the page asks for a file.
        mPickPhotoFragment.show(getSupportFragmentManager(), "pickPhoto");
    }

}
