/*
 * Opens the dialler pre-filled with a number, without placing the call.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * System intents.
 */
public class IntentUtils {
    /**
     * Opens the dialler with the number.
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to start into, so NEW_TASK is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
