// Stand-in for the Umeng share SDK Twitter module (com.umeng.socialize.handler.UMTwitterReceiver), which no served package provides.
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for tweet-upload results of the Twitter app. Shares here go through Android's share
 * intent, which reports no upload result, so there is nothing to do with a broadcast.
 */
public class UMTwitterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
