package com.sylarel.international.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sylarel.international.base.BaseBridgeHandler;

/**
 * The app's bridge web view: JavaScript and DOM storage on, and the app-wide bridge handlers
 * (the "share" board) registered when it lives in an Activity. Screens add their own handlers with
 * registerHandler.
 */
public class CustomBridgeWebView extends BridgeWebView {

    public CustomBridgeWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (context instanceof Activity) {
            registerHandler(new ShareBridgeHandler((Activity) context));
        }
    }

    public void registerHandler(BaseBridgeHandler handler) {
        registerHandler(handler.getHandlerName(), handler);
    }
}
