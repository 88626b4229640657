// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView), which no served package provides.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with named native handlers for its pages. The page reaches them through the
 * JavaScript object {@code window.WebViewJavascriptBridge} (a JavascriptInterface):
 * {@code WebViewJavascriptBridge.callHandler("name", "data")}, or
 * {@code WebViewJavascriptBridge.callHandler("name", "data", "replyFunctionName")} to get the reply
 * in the global function of that name, and {@code WebViewJavascriptBridge.send("data")} for the
 * default handler. Handlers run on the main thread.
 */
public class BridgeWebView extends WebView {

    public static final String JS_OBJECT_NAME = "WebViewJavascriptBridge";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_OBJECT_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        mHandlers.remove(handlerName);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Runs the handler registered under the name (the default handler for null) on the main thread. */
    public void dispatch(final String handlerName, final String data, final String replyFunction) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlerName == null ? mDefaultHandler : mHandlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String reply) {
                        if (replyFunction != null && replyFunction.length() > 0) {
                            loadUrl("javascript:window[" + JSONObject.quote(replyFunction) + "]("
                                    + JSONObject.quote(reply == null ? "" : reply) + ");");
                        }
                    }
                });
            }
        });
    }

    /** The object the page sees as window.WebViewJavascriptBridge. */
    public class JsInterface {

        @JavascriptInterface
        public void callHandler(String handlerName, String data) {
            dispatch(handlerName, data, null);
        }

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String replyFunction) {
            dispatch(handlerName, data, replyFunction);
        }

        @JavascriptInterface
        public void send(String data) {
            dispatch(null, data, null);
        }
    }
}
