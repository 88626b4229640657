/*
 * Copies product text to the clipboard with a confirmation toast, or opens an SMS app with the
 * text pre-filled.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sylarel.international.R;

/**
 * Copy-link and SMS sharing.
 */
public class ShareUtils {

    public static void copyProductDetails(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip has no label; the toast appears only when the clipboard service exists.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            Toast.makeText(activity, R.string.successfully_copied, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendSMS(Activity activity, String text) {
        // "smsto:" with no number lets the user choose the recipient in the SMS app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // The "sms_body" extra pre-fills the message text.
        intent.putExtra("sms_body", text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an SMS app the failure is only logged, and the user sees nothing.
            e.printStackTrace();
        }
    }
}
