/*
 * Tests two ways into sharing. The first starts ShareUrlActivity with the download share info from
 * ShareManager, lays out its grid and taps cells. It checks that the send chooser, the clipboard
 * and the SMS intent each carry "Sylarel " followed by the link. The second opens a server page in
 * Web2Activity, calls the page's "share" bridge handler with JSON and picks items in the dialog
 * that appears.
 */
package com.sylarel.international.shop;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ShareUrlActivity;
import com.sylarel.international.activity.Web2Activity;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.manager.ShareManager;
import com.sylarel.international.base.model.response.ShareInfoResult;
import com.sylarel.international.base.utils.Routers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** P5: the share sheet started with a ShareInfoResult, and the web page's "share" bridge call. */
public class ShareUrlActivityTest extends AppTestBase {

    /**
     * Reads the text of the first item in the primary clip; getPrimaryClip() gives null while
     * nothing has been copied, so this then throws.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shareSheetSharesCopiesAndSendsSms() {
        // toBlocking().first() blocks until the RxJava observable emits, so the share info is
        // ready before the screen is started.
        ShareInfoResult info = ShareManager.getInstance().getShareInfo(ShareManager.SHARE_DOWNLOAD).toBlocking().first();
        // start() needs a calling activity; the intent it starts is taken from the application's
        // shadow and used to build the screen.
        ShareUrlActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), info);
        ShareUrlActivity a = Robolectric.buildActivity(ShareUrlActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        RecyclerView grid = a.findViewById(R.id.share_url_recycler);
        // The grid has no child cells until it is measured and laid out, so the getChildAt calls
        // below depend on this.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 400);
        String text = "Sylarel " + info.getLink();

        grid.getChildAt(0).performClick();   // WhatsApp: the link as a web card, through the chooser
        // The first cell starts a chooser, and the ACTION_SEND intent it offers sits in the
        // chooser's EXTRA_INTENT.
        Intent send = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        grid.getChildAt(4).performClick();   // copy link
        assertEquals(text, clipboard());

        grid.getChildAt(5).performClick();   // SMS
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // A bare "smsto:" leaves the recipient empty, and the message goes in the "sms_body"
        // extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
    }

    @Test
    public void webPageShareCallOpensTheBoard() {
        String url = HttpClientManager.getInstance().getBaseUrl() + "page/aboutUs";
        Web2Activity web = Robolectric.buildActivity(Web2Activity.class, Routers.resolve(url, app())).setup().get();
        // The layout's bridge_web_view is a FrameLayout whose first child is the BridgeWebView.
        BridgeWebView view = (BridgeWebView) ((FrameLayout) web.findViewById(R.id.bridge_web_view)).getChildAt(0);
        // ShadowWebView keeps each object added with addJavascriptInterface, so the test can call
        // the same bridge object the page's script uses.
        BridgeWebView.JsInterface bridge = (BridgeWebView.JsInterface)
                shadowOf(view).getJavascriptInterface(BridgeWebView.JS_OBJECT_NAME);
        bridge.callHandler("share", "{\"link\":\"" + url + "\",\"title\":\"About\",\"text\":\"About us\"}");
        // Idling the main looper lets the handler's posted work show the dialog before it is read.
        idleMainLooper();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists seven targets at the grid's positions: 4 copies the link and 5 sends an
        // SMS.
        assertEquals(7, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(4);      // copy link
        assertEquals(url, clipboard());

        bridge.callHandler("share", "{\"link\":\"" + url + "\"}");
        idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);   // SMS
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Here the shared text is the bare link with no "Sylarel " prefix. The same held in the
        // first call, even with a title and text.
        assertEquals(url, sms.getStringExtra("sms_body"));
    }
}
