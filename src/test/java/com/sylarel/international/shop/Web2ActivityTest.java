/*
 * Tests Web2Activity opened by Routers for pages under the HTTP client's base URL. Helpers find
 * the BridgeWebView inside its FrameLayout and read the toolbar title. call() runs a bridge
 * handler the way page script would and then idles the main looper. The tests cover loading, the
 * title parameter, back and close, the setTitle and setRight handlers, the file chooser with its
 * photo picker, and the page still loaded after login sets a session cookie.
 */
package com.sylarel.international.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.utils.Routers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P6: the web page screen, opened by Routers for an http(s) URL. */
public class Web2ActivityTest extends AppTestBase {

    private static String url(String path) {
        // Every page sits under the base URL, the same address the session cookie is checked
        // against in the login test.
        return HttpClientManager.getInstance().getBaseUrl() + path;
    }

    private static Web2Activity open(String url) {
        return Robolectric.buildActivity(Web2Activity.class, Routers.resolve(url, app())).setup().get();
    }

    private static BridgeWebView webView(Activity a) {
        return (BridgeWebView) ((FrameLayout) a.findViewById(R.id.bridge_web_view)).getChildAt(0);
    }

    private static String title(Activity a) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((Toolbar) a.findViewById(R.id.tool_bar_web_view)).getTitle());
    }

    private static void call(Activity a, String handler, String data) {
        ((BridgeWebView.JsInterface) shadowOf(webView(a)).getJavascriptInterface(BridgeWebView.JS_OBJECT_NAME))
                .callHandler(handler, data);
        idleMainLooper();
    }

    @Test
    public void loadsUrlWithTitleAndBackCloseWork() {
        // The full URL, query included, is loaded, and its "title" parameter becomes the toolbar
        // title.
        Web2Activity a = open(url("page/aboutUs?title=About"));
        assertEquals(url("page/aboutUs?title=About"), shadowOf(webView(a)).getLastLoadedUrl());
        assertEquals("About", title(a));
        // The web view has no history here, so back finishes the activity.
        a.findViewById(R.id.back_web_view).performClick();   // nothing to go back to
        assertTrue(a.isFinishing());

        Web2Activity b = open(url("page/aboutUs"));
        ShadowWebView web = shadowOf(webView(b));
        // The shadow is told there is history. onPageFinished is then called by hand so that the
        // screen reads canGoBack again and shows the close button.
        web.setCanGoBack(true);
        web.getWebViewClient().onPageFinished(webView(b), url("page/aboutUs"));
        assertEquals(View.VISIBLE, b.findViewById(R.id.close_web_view).getVisibility());
        // With history, back calls goBack once on the web view instead of finishing, while close
        // still finishes.
        b.findViewById(R.id.back_web_view).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(b.isFinishing());
        b.findViewById(R.id.close_web_view).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void bridgeSetTitleAndSetRight() {
        Web2Activity a = open(url("page/aboutUs"));
        call(a, "setTitle", "My RFQ");
        assertEquals("My RFQ", title(a));

        // An empty items array adds no right button, so its view is not found.
        call(a, "setRight", "{\"items\":[]}");   // no items: no button
        assertNull(a.findViewById(R.id.web_my_rfq_view_text));
        // onSuccess holds a function's source. Tapping the button loads a javascript: URL that
        // wraps it and calls it with the item id, as in "(function(id){go(id)})(7)".
        call(a, "setRight", "{\"items\":[{\"id\":\"7\"}],\"onSuccess\":\"function(id){go(id)}\"}");
        a.findViewById(R.id.web_my_rfq_view_text).performClick();
        assertEquals("javascript:(function(id){go(id)})(7)", shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void fileChooserReturnsPickedCompressedPhoto() throws Exception {
        Web2Activity a = open(url("page/aboutUs"));
        AtomicReference<Uri[]> result = new AtomicReference<>();
        // result::set is the ValueCallback the page would receive; the file chooser params are
        // null.
        shadowOf(webView(a)).getWebChromeClient().onShowFileChooser(webView(a), result::set, null);
        idleMainLooper();
        // The chooser shows a dialog fragment tagged "pickPhoto", and its album choice starts an
        // ACTION_GET_CONTENT request for a result.
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pickPhoto");
        picker.getDialog().findViewById(R.id.tv_pick_photo_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        // A real 400x300 JPEG is written to the cache directory so the screen has a readable file
        // to compress.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Returning the photo's file Uri as the result starts compression, which ends
        // asynchronously, so the wait allows up to 20000 ms.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> result.get() != null, 20000);
        File compressed = new File(result.get()[0].getPath());
        assertTrue(compressed.length() > 0);
        // The page receives a non-empty file at a different path, so it gets a new file and not
        // the picked one.
        assertFalse(compressed.getAbsolutePath().equals(photo.getAbsolutePath()));

        // cancelling the picker answers the page with nothing
        AtomicReference<Uri[]> cancelled = new AtomicReference<>(new Uri[0]);
        // The reference starts non-null, so reading null afterwards proves that the callback was
        // called with null.
        ValueCallback<Uri[]> callback = cancelled::set;
        shadowOf(webView(a)).getWebChromeClient().onShowFileChooser(webView(a), callback, null);
        idleMainLooper();
        picker.getDialog().findViewById(R.id.tv_pick_photo_cancel).performClick();
        idleMainLooper();
        assertNull(cancelled.get());
    }

    @Test
    public void loginReloadsPageWithSession() {
        Web2Activity a = open(url("page/aboutUs"));
        // No cookie exists for the base URL before login.
        assertNull(CookieManager.getInstance().getCookie(HttpClientManager.getInstance().getBaseUrl()));
        loginAsBuyer();
        // Login must set a session cookie for the base URL, after which the last URL loaded is
        // still this page.
        waitFor(() -> CookieManager.getInstance().getCookie(HttpClientManager.getInstance().getBaseUrl()) != null);
        assertEquals(url("page/aboutUs"), shadowOf(webView(a)).getLastLoadedUrl());
    }
}
